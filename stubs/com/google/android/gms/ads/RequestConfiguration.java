package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): no network, no fill. */
public class RequestConfiguration {
    private String maxAdContentRating;

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating);
    }

    public static class Builder {
        private final RequestConfiguration configuration = new RequestConfiguration();

        public Builder setMaxAdContentRating(String rating) {
            configuration.maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return configuration;
        }
    }
}
