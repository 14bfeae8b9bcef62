/*
 * Sets up process-wide services when the app starts. It starts the Audience Network ad SDK and
 * OneSignal push notifications, and sets a StrictMode VM policy on Android 8.0 and later. In debug
 * builds only, it also logs the encrypted form of GFX.ONLINE_LINK and a Base64 form of the package
 * name.
 */
package com.raldazo.player.MyApplication;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;
import com.raldazo.player.BuildConfig;
import com.raldazo.player.GFX;
import com.raldazo.player.Helper.CipherHelper;

import java.nio.charset.StandardCharsets;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initializeAdNetworks();
        buildOneSignalNotification();

        // Replace the VM policy so file URI exposure is only detected, not penalized
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }

        // BuildConfig.DEBUG is false in release builds, so these values are logged only in debug
        // builds.
        if (BuildConfig.DEBUG) {
            HexingAll();
        }
    }

    private void initializeAdNetworks() {
        AudienceNetworkAds.initialize(getApplicationContext());
    }


    private void buildOneSignalNotification() {
        try {
            // Any exception from setup is printed and swallowed, so app start goes on without
            // notifications.
            OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void HexingAll() {
        try {
            // If encryption throws, nothing is logged and startup still continues.
            String encryptO = CipherHelper.encryptMode(GFX.ONLINE_LINK);
            Log.d("gfx", "****************************************");
            Log.d("gfx", "Encrypt URL is : " + encryptO);
            Log.d("gfx", "Encrypt PackageName is : " + encodePackage(getPackageName()));
            Log.d("gfx", "****************************************");
        } catch (Exception ignored) {
        }
    }

    private String encodePackage(String values) {
        // Base64.DEFAULT wraps long output and ends it with a newline, so the logged text carries
        // a trailing line break.
        byte[] valueDecoded = Base64.encode(values.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return new String(valueDecoded);
    }

}
