package com.raldazo.player.Player;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.raldazo.player.AdManager.AdManager;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.Interfaces.ApiInterface;
import com.raldazo.player.Models.CounterViews;
import com.raldazo.player.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * WebView player that embeds the stream address in an iframe. Fullscreen requests from the page
 * are handled by CustomWebChromeClient.
 */
public class ActivityPlayerWeb extends AppCompatActivity {

    public static final String EXTRA_PLAYER_STREAM = "extra_stream_url";
    public static final String EXTRA_PLAYER_AGENT = "extra_user_agent";
    public AppPreferences prefs;
    public WebView webView;
    public ProgressBar progressBar;
    public AdManager adManager;
    public String streamUrl;
    public String userAgent;

    @Override
    public final void onBackPressed() {
        // Back first walks the WebView history. Only with no history left does it leave and
        // destroy the view.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }

        super.onBackPressed();
        // The field is nulled after destroy so that onDestroy, onPause and onResume skip the dead
        // view.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }

        if (this.adManager != null) {
            this.adManager.showInterstitialExitPlayer(null, this::finishAndRemoveTask);
        } else {
            finishAndRemoveTask();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is FLAG_FULLSCREEN.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_webview_player);
        this.prefs = new AppPreferences(getApplicationContext());

        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            // On API 26 and later this clears all flags, but the end of onCreate sets 4102 again
            // on every version.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        this.adManager = new AdManager(this);
        this.adManager.buildInterstitialExitPlayer(false);

        // A stream handed in by another app was saved to the preferences by OpenPlayer.
        if (getIntent().getBooleanExtra("extra_external", false)) {
            this.streamUrl = this.prefs.getStreamUrl();
            this.userAgent = this.prefs.getStreamAgent();
            String string = this.prefs.getStreamViewsAPI();
            try {
                if (!string.isEmpty()) {
                    String[] split = string.split(",");
                    new Retrofit.Builder().baseUrl(split[0]).addConverterFactory(GsonConverterFactory.create())
                            .build().create(ApiInterface.class).updateView(split[1]).enqueue(new Callback<CounterViews>() {
                                @Override
                                public void onResponse(Call<CounterViews> call, Response<CounterViews> response) {
                                }

                                @Override
                                public void onFailure(Call<CounterViews> call, Throwable t) {
                                }
                            });
                }
            } catch (Exception unused) {
            }
        } else {
            this.streamUrl = getIntent().getStringExtra(EXTRA_PLAYER_STREAM);
            this.userAgent = getIntent().getStringExtra(EXTRA_PLAYER_AGENT);
        }

        this.webView = (WebView) findViewById(R.id.webView);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        CookieManager.getInstance().setAcceptCookie(true);
        // The page loads with a null base URL, so the iframe content is cross-origin and its
        // cookies count as third-party.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        // This client reads fullscreenContainer when constructed, so it must be created after
        // setContentView.
        webView.setWebChromeClient(new CustomWebChromeClient());
        if (!TextUtils.isEmpty(this.userAgent)) {
            try {
                webView.getSettings().setUserAgentString(this.userAgent);
            } catch (Exception unused2) {
            }
        } else {
            try {
                webView.getSettings().setUserAgentString(prefs.getUserAgentOnline());
            } catch (Exception unused3) {
            }
        }
        // escape the stream address before it goes into the iframe's src attribute
        String safeUrl = this.streamUrl != null ? TextUtils.htmlEncode(this.streamUrl) : null;
        // htmlEncode also escapes the single quote, which matters because src is delimited by
        // single quotes.
        this.webView.loadDataWithBaseURL(null, "<html><body style='margin:0;padding:0;'><iframe allow='fullscreen; autoplay;' id='player' type='text/html' width='100%' height='100%' src='"
                + safeUrl + "' frameborder='0'></iframe></body></html>", "text/html", "UTF-8", null);
        // 0 is landscape. 4102 is immersive-sticky with the status and navigation bars hidden.
        setRequestedOrientation(0);
        getWindow().getDecorView().setSystemUiVisibility(4102);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
            // pauseTimers affects every WebView in the process, so the resumeTimers call in
            // onResume must stay paired with it.
            this.webView.pauseTimers();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {
        private View customView;
        private int originalOrientation;
        private CustomViewCallback customViewCallback;
        private final FrameLayout fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreenContainer);

        @Override
        public void onHideCustomView() {
            // Makes repeated hide calls a no-op.
            if (this.customView == null) {
                return;
            }

            this.fullscreenContainer.removeView(this.customView);
            this.fullscreenContainer.setVisibility(View.GONE);
            this.customView = null;
            this.customViewCallback.onCustomViewHidden();
            ActivityPlayerWeb.this.setRequestedOrientation(this.originalOrientation);
            // Visibility 0 clears every flag, including the immersive ones set in onCreate.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // A second show request while a view is displayed closes the current one instead of
            // showing the new view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }

            this.customView = view;
            this.originalOrientation = ActivityPlayerWeb.this.getRequestedOrientation();
            this.customViewCallback = customViewCallback;
            // -1 is MATCH_PARENT for both width and height.
            this.fullscreenContainer.addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
            this.fullscreenContainer.setVisibility(View.VISIBLE);
            ActivityPlayerWeb.this.setRequestedOrientation(0);
            getWindow().getDecorView().setSystemUiVisibility(4102);
            if (ActivityPlayerWeb.this.getSupportActionBar() != null) {
                ActivityPlayerWeb.this.getSupportActionBar().hide();
            }
        }
    }
}
