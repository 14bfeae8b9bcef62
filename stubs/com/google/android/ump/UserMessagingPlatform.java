package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google's User Messaging Platform (not served here): its consent server can't be reached. */
public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new OfflineConsentInformation();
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

    /** No consent was ever gathered on this device and the server does not answer. */
    private static class OfflineConsentInformation implements ConsentInformation {
        @Override
        public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters parameters,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() ->
                    failureListener.onConsentInfoUpdateFailure(new FormError("consent server unreachable")));
        }

        @Override
        public int getConsentStatus() {
            return ConsentStatus.UNKNOWN;
        }

        @Override
        public boolean canRequestAds() {
            return false;
        }
    }
}
