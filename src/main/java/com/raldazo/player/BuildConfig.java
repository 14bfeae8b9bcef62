package com.raldazo.player;

/**
 * Build constants, as the debug build of the app has them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
