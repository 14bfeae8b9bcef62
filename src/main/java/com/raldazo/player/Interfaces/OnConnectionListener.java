/*
 * Callbacks reporting a connection's success, with a locale flag, or its failure message.
 */
package com.raldazo.player.Interfaces;

public interface OnConnectionListener {
    void onConnectionSuccessful(boolean locale);
    void onConnectionFailed(String message);
}
