/*
 * Callback run when an interstitial closes, letting the caller continue.
 */
package com.raldazo.player.AdManager.AdNetwork;

public interface OnAdClosed {
    void onAdClosed();
}
