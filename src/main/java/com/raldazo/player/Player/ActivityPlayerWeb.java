package com.raldazo.player.Player;

import playback.compat.Strings;

import webclient.PlayerWebClient;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.IndexedAction;

import com.raldazo.player.R;

import netcallback.ViewCallback;

import colorcompat.ServiceLookup;
import colorcompat.ContextServices;

import data.PreferenceStore;
import data.ApiClient;

import flow.StreamLoader;

/**
 * WebView player that embeds the stream address in an iframe. Fullscreen requests from the page
 * are handled by CustomWebChromeClient.
 */
public class ActivityPlayerWeb extends AppCompatActivity {

    public PreferenceStore prefs;
    public WebView webView;
    public ProgressBar progressBar;
    public StreamLoader adManager;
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
            this.adManager.show(new IndexedAction(this, 7));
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
        this.prefs = new PreferenceStore(getApplicationContext());

        if (Build.VERSION.SDK_INT >= 26) {
            Object lock = ContextServices.lock;
            getWindow().setNavigationBarColor(ServiceLookup.getColor(getApplicationContext(), R.color.black));
            getWindow().setStatusBarColor(ServiceLookup.getColor(getApplicationContext(), R.color.black));
            // On API 26 and later this clears all flags, but the end of onCreate sets 4102 again
            // on every version.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        this.adManager = new StreamLoader(this);
        this.adManager.init();

        if (getIntent().getBooleanExtra("extra_list", false)) {
            this.streamUrl = this.prefs.preferences.getString("url", "");
            this.userAgent = this.prefs.preferences.getString("agent", "");
            String string = this.prefs.preferences.getString("views", "");
            try {
                if (!string.isEmpty()) {
                    String[] split = string.split(",");
                    ApiClient.view(split[0]).id(split[1]).enqueue(new ViewCallback());
                }
            } catch (Exception unused) {
            }
        } else {
            this.streamUrl = getIntent().getStringExtra("extra_stream");
            this.userAgent = getIntent().getStringExtra("extra_agent");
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
        webView.setWebViewClient(new PlayerWebClient(this, 0));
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
                webView.getSettings().setUserAgentString(prefs.preferences.getString("UserAgent", "0"));
            } catch (Exception unused3) {
            }
        }
        // escape the stream address before it goes into the iframe's src attribute
        String safeUrl = this.streamUrl != null ? TextUtils.htmlEncode(this.streamUrl) : null;
        // htmlEncode also escapes the single quote, which matters because src is delimited by
        // single quotes.
        this.webView.loadDataWithBaseURL(null, Strings.concat(new StringBuilder("<html><body style='margin:0;padding:0;'><iframe allow='fullscreen; autoplay;' id='player' type='text/html' width='100%' height='100%' src='"),
                safeUrl, "' frameborder='0'></iframe></body></html>"), "text/html", "UTF-8", null);
        // 0 is landscape. 4102 is immersive-sticky with the status and navigation bars hidden.
        setRequestedOrientation(0);
        getWindow().getDecorView().setSystemUiVisibility(4102);
        if (getSupportActionBar() != null) {
            getSupportActionBar().f();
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
                ActivityPlayerWeb.this.getSupportActionBar().f();
            }
        }
    }
}
