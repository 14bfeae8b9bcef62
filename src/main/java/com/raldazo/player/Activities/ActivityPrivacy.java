/*
 * Shows the app's bundled privacy policy page in a WebView, with a progress bar that tracks page
 * loading and a back control that closes the screen.
 */
package com.raldazo.player.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.UrlOverrideWebViewClient;

import com.raldazo.player.R;

public class ActivityPrivacy extends AppCompatActivity {

    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        WebView webView = findViewById(R.id.web_view);
        ProgressBar progressBar = findViewById(R.id.progress);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar is made visible on every progress update, so it reappears if a later
                // load starts after an earlier one reached 100 and hid it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Navigation inside the page is handled by UrlOverrideWebViewClient rather than the
        // WebView's default behaviour.
        webView.setWebViewClient(new UrlOverrideWebViewClient(webView));

        View backButton = findViewById(R.id.back);
        // finish() closes this activity, returning to whichever screen opened it.
        backButton.setOnClickListener(v -> finish());
    }

}
