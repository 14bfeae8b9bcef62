/*
 * Callbacks a list raises to start playing an item's URL or open its options.
 */
package com.raldazo.player.Interfaces;

import android.view.View;

public interface OnListListener {
    void onPlayStartListener(View view, String url, String name, int position);
    void onPlayOptionListener(View view, int position);
}
