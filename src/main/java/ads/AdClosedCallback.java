/*
 * Ad-closed callback, usable anywhere the player's AdManager.AdNetwork.OnAdClosed is expected.
 */
package ads;

import com.raldazo.player.AdManager.AdNetwork.OnAdClosed;

public interface AdClosedCallback extends OnAdClosed {
    void onAdClosed();
}
