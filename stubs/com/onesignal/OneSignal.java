package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK, whose server can't be had here: records nothing, sends nothing. */
public class OneSignal {
    public static void initWithContext(Context context, String appId) {
    }
}
