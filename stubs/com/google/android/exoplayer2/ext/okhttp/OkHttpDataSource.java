package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for ExoPlayer's OkHttp extension (not served at 2.19.1). Its factory hands the
 * requests on to ExoPlayer's DefaultHttpDataSource with the same user agent, request properties,
 * timeouts and redirect policy as the given OkHttpClient.
 */
public final class OkHttpDataSource {

    private OkHttpDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory delegate = new DefaultHttpDataSource.Factory();

        public Factory(Call.Factory callFactory) {
            if (callFactory instanceof OkHttpClient) {
                OkHttpClient client = (OkHttpClient) callFactory;
                delegate.setConnectTimeoutMs(client.connectTimeoutMillis())
                        .setReadTimeoutMs(client.readTimeoutMillis())
                        .setAllowCrossProtocolRedirects(client.followSslRedirects());
            }
        }

        public Factory setUserAgent(String userAgent) {
            delegate.setUserAgent(userAgent);
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            delegate.setDefaultRequestProperties(defaultRequestProperties);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return delegate.createDataSource();
        }
    }
}
