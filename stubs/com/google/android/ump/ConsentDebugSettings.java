package com.google.android.ump;

import android.content.Context;

/** Stand-in for Google's User Messaging Platform (not served here): its consent server can't be reached. */
public class ConsentDebugSettings {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }

    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }
}
