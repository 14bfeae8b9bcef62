package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for Google's User Messaging Platform (not served here). It asks the consent server at
 * consentServerUrl, which answers {"consentStatus": n}; with no server set, or none answering, the
 * update fails. No consent form can be loaded.
 */
public class UserMessagingPlatform {

    /** The consent server's address: a setting; none by default. */
    public static String consentServerUrl;
    /**
     * Held only in memory, starting at UNKNOWN in each process, whereas the real SDK keeps the
     * last status across launches.
     */
    private static int consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;

    public static ConsentInformation getConsentInformation(Context context) {
        return new ServerConsentInformation();
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() ->
                failureListener.onConsentFormLoadFailure(new FormError("consent form server unreachable")));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static class ServerConsentInformation implements ConsentInformation {
        @Override
        public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters parameters,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            Handler main = new Handler(Looper.getMainLooper());
            // The activity and request parameters are ignored, so debug geography, test devices
            // and the under-age tag have no effect in this stub.
            new Thread(() -> {
                try (InputStream in = new URL(consentServerUrl).openStream()) {
                    int status = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("consentStatus");
                    main.post(() -> {
                        consentStatus = status;
                        successListener.onConsentInfoUpdateSuccess();
                    });
                } catch (Exception e) {
                    main.post(() -> failureListener.onConsentInfoUpdateFailure(new FormError("consent server unreachable")));
                }
            }).start();
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean canRequestAds() {
            return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
        }
    }
}
