/*
 * Plays a stream inside a WebView by wrapping its address in a generated HTML page whose only
 * content is a full-size iframe, shown in landscape fullscreen. onCreate takes the address and
 * user agent either from intent extras or, for an external launch, from the saved preferences,
 * where it may also send a view-count request. It then sets up the WebView and loads the page. The
 * lifecycle methods pause, resume and destroy the WebView. Back first walks the web history, then
 * shows an exit interstitial before finishing the task, and the inner chrome client moves the
 * page's own fullscreen video view into a separate container.
 */
package com.raldazo.player.Player;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.Interfaces.ApiInterface;
import com.raldazo.player.Models.CounterViews;
import com.raldazo.player.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityPlayerWeb extends AppCompatActivity {

    /**
     * Intent keys read only when the activity is not launched with the external flag.
     */
    public static final String EXTRA_PLAYER_STREAM = "extra_stream_url";
    public static final String EXTRA_PLAYER_AGENT = "extra_user_agent";
    public AppPreferences prefs;
    /**
     * Set to null once destroyed, so every later lifecycle method checks it before use.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public AdManager adManager;
    public String streamUrl;
    public String userAgent;

    /**
     * Web history is consumed one page at a time. Only when none is left is the WebView destroyed
     * and nulled, and the task then ends through the interstitial's callback, or directly when
     * there is no ad manager.
     */
    @Override
    public final void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }

        super.onBackPressed();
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview_player);
        this.prefs = new AppPreferences(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            // On API 26 and later this clears all flags, but the end of onCreate sets the immersive
            // flags again on every version.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        this.adManager = new AdManager(this);
        // Prepares the interstitial that onBackPressed later shows on exit.
        this.adManager.buildInterstitialExitPlayer(false);

        // A stream handed in by another app was saved to the preferences by OpenPlayer.
        if (getIntent().getBooleanExtra("extra_external", false)) {
            this.streamUrl = this.prefs.getStreamUrl();
            this.userAgent = this.prefs.getStreamAgent();
            // Expected as two comma-separated parts: the first is the Retrofit base URL and the
            // second the argument to updateView. A value without a comma throws on split[1], and a
            // base URL Retrofit rejects throws as well; the catch absorbs both, so no request is
            // sent.
            String viewsApi = this.prefs.getStreamViewsAPI();
            try {
                if (!viewsApi.isEmpty()) {
                    String[] split = viewsApi.split(",");
                    // The request is fire-and-forget: both callbacks ignore the result, and
                    // playback never waits on it.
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
            } catch (Exception ignored) {
            }
        } else {
            // Either extra may be missing and come back null.
            this.streamUrl = getIntent().getStringExtra(EXTRA_PLAYER_STREAM);
            this.userAgent = getIntent().getStringExtra(EXTRA_PLAYER_AGENT);
        }

        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.progress_bar);
        // Third-party cookies are allowed because the iframe's content loads from an origin
        // different from the wrapper page, which has no base URL.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The spinner stays until the wrapper page finishes, then the WebView is revealed. Later
        // calls only repeat the same visibility settings.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        // A caller-supplied user agent wins; otherwise the one stored in preferences is used.
        if (!TextUtils.isEmpty(this.userAgent)) {
            try {
                webView.getSettings().setUserAgentString(this.userAgent);
            } catch (Exception ignored) {
            }
        } else {
            try {
                webView.getSettings().setUserAgentString(prefs.getUserAgentOnline());
            } catch (Exception ignored) {
            }
        }
        // escape the stream address before it goes into the iframe's src attribute
        String safeUrl = this.streamUrl != null ? TextUtils.htmlEncode(this.streamUrl) : null;
        // A null base URL gives the page a blank origin. The zero body margins and 100% iframe
        // size make the player fill the view, and the allow attribute lets the embedded page
        // request fullscreen and autoplay.
        this.webView.loadDataWithBaseURL(null, "<html><body style='margin:0;padding:0;'><iframe allow='fullscreen; autoplay;' id='player' type='text/html' width='100%' height='100%' src='"
                + safeUrl + "' frameborder='0'></iframe></body></html>", "text/html", "UTF-8", null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Utils.setFullScreen(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public final void onDestroy() {
        // The null check matters because onBackPressed may already have destroyed the WebView.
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
            // pauseTimers is process-wide, pausing JavaScript timers for every WebView, not just
            // this one; onResume restores them.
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

    /**
     * fullscreenContainer is looked up when this client is constructed, so the instance must be
     * created after setContentView, as it is in onCreate.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private View customView;
        /**
         * Captured when a custom view is shown and restored when it is hidden; since onCreate
         * already forces landscape, this is normally landscape too.
         */
        private int originalOrientation;
        private CustomViewCallback customViewCallback;
        private final FrameLayout fullscreenContainer = findViewById(R.id.fullscreenContainer);

        @Override
        public void onHideCustomView() {
            // Ignores a hide request when nothing is shown, which also keeps customViewCallback
            // from being used while null.
            if (this.customView == null) {
                return;
            }

            this.fullscreenContainer.removeView(this.customView);
            this.fullscreenContainer.setVisibility(View.GONE);
            this.customView = null;
            // Tells the WebView the fullscreen view has been removed so the page can leave its
            // fullscreen state.
            this.customViewCallback.onCustomViewHidden();
            ActivityPlayerWeb.this.setRequestedOrientation(this.originalOrientation);
            // This clears every flag, including the immersive ones set in onCreate.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // A second show request while a view is already shown hides the current one and does
            // not attach the new view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }

            this.customView = view;
            this.originalOrientation = ActivityPlayerWeb.this.getRequestedOrientation();
            this.customViewCallback = customViewCallback;
            this.fullscreenContainer.addView(this.customView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.fullscreenContainer.setVisibility(View.VISIBLE);
            ActivityPlayerWeb.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Reapplies the immersive fullscreen state while the video fills the screen.
            Utils.setFullScreen(ActivityPlayerWeb.this);
            if (ActivityPlayerWeb.this.getSupportActionBar() != null) {
                ActivityPlayerWeb.this.getSupportActionBar().hide();
            }
        }
    }
}
