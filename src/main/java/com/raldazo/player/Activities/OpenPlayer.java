/*
 * Takes a stream request from intent extras, tidies it and forwards it to one of two player
 * activities. onCreate builds the preferences and interstitial manager, runs initContent on the UI
 * thread, then starts an update check on a separate thread. initContent unwraps a .php? wrapper
 * URL through parsePhpWrapperUrl, fills in a missing ClearKey id and key from the wrapper or from
 * the license URL field using the pair helpers, and rejects a null or empty URL. It then saves the
 * URLs to AppPreferences, picks ActivityPlayerExo or ActivityPlayerWeb by URL pattern, and hands
 * the chosen intent to loadInterstitialPlayer.
 */
package com.raldazo.player.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldazo.player.AdManager.AdNetwork.InterstitialAdManager;
import com.raldazo.player.GFX;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.Helper.ConnectionManager;
import com.raldazo.player.Helper.UpdateChecker;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.Interfaces.OnConnectionListener;
import com.raldazo.player.Player.ActivityPlayerExo;
import com.raldazo.player.Player.ActivityPlayerWeb;
import com.raldazo.player.R;

public class OpenPlayer extends AppCompatActivity {

    /**
     * Both fields are set in onCreate before initContent runs, because initContent writes to the
     * preferences and passes its final intent to this manager.
     */
    private InterstitialAdManager interstitialAdManager;
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_waiting);

        Utils.setFullScreen(this);

        appPreferences = new AppPreferences(getApplicationContext());
        interstitialAdManager = new InterstitialAdManager(this);

        // initContent can call finish() and return early on a missing URL, but onCreate does not
        // check for that, so the update thread below is started either way.
        initContent();

        // Check for updates on a background thread
        new Thread(() -> {
            // UpdateChecker is built with this activity on the background thread, and any
            // Exception from it is only logged, so a failed check does not touch stream handling.
            try {
                UpdateChecker updateChecker = new UpdateChecker(this);
                updateChecker.checkForUpdate();
            } catch (Exception e) {
                android.util.Log.e("OpenPlayer", "Background update check failed: " + e.getMessage());
            }
        }).start();
    }

    private void fetchAdsConfiguration() {
        android.util.Log.d("OpenPlayer", "Fetching playerAds.json configuration in background...");
        ConnectionManager connectionManager = new ConnectionManager(this, GFX.ONLINE_LINK);
        // Both callbacks only write to the log, and the success callback ignores its
        // isGDPRAvailable flag.
        connectionManager.setOnConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnectionSuccessful(boolean isGDPRAvailable) {
                android.util.Log.d("OpenPlayer", "Ads configuration loaded successfully.");
            }

            @Override
            public void onConnectionFailed(String error) {
                android.util.Log.e("OpenPlayer", "Failed to load ads configuration: " + error);
            }
        });
    }

    private void initContent() {
        android.util.Log.d("OpenPlayer", "=== EXTERNAL PLAYER RECEIVED INTENT ===");

        // Get current intent extras
        String receivedStreamUrl = getIntent().getStringExtra("0xYYL02");
        String receivedAgent = getIntent().getStringExtra("0xYYL03");
        String receivedViews = getIntent().getStringExtra("0xYYL04");

        android.util.Log.d("OpenPlayer", "=== RAW RECEIVED URL ===");
        android.util.Log.d("OpenPlayer", "0xYYL02: " + (receivedStreamUrl != null ? receivedStreamUrl : "NULL"));

        // Only streamUrl is reassigned later, by the wrapper unwrapping; the agent and views
        // values pass through unchanged.
        String streamUrl = receivedStreamUrl;
        String streamAgent = receivedAgent;
        String streamViews = receivedViews;

        // Get backup URLs
        String backupUrl1 = decodeUrl(getIntent().getStringExtra("0xYYL05"));
        String backupUrl2 = decodeUrl(getIntent().getStringExtra("0xYYL06"));
        String backupUrl3 = decodeUrl(getIntent().getStringExtra("0xYYL07"));
        // Kept as a raw string; it is not parsed here, only saved and forwarded.
        String additionalUrls = getIntent().getStringExtra("0xYYL15"); // JSON format

        // Get DRM parameters
        String drmLicenseUrl = getIntent().getStringExtra("0xYYL08");
        String drmType = getIntent().getStringExtra("0xYYL09");
        String clearKeyJson = getIntent().getStringExtra("0xYYL10");
        String clearKeyId = getIntent().getStringExtra("0xYYL11");
        String clearKeyKey = getIntent().getStringExtra("0xYYL12");
        // The keys and values each arrive as one delimited string and are turned into arrays by
        // splitHeaders when the intent is built.
        String drmHeaderKeys = getIntent().getStringExtra("0xYYL13");
        String drmHeaderValues = getIntent().getStringExtra("0xYYL14");

        // Get HTTP headers
        String httpReferer = getIntent().getStringExtra("0xYYL16");
        String httpOrigin = getIntent().getStringExtra("0xYYL17");

        // Unwrap PHP wrapper URLs if detected
        if (streamUrl != null && streamUrl.contains(".php?")) {
            android.util.Log.d("OpenPlayer", "Detected PHP wrapper URL, extracting stream...");

            // URL decode if needed: only when its url parameter can't be read as it stands, since
            // decoding first would make the inner URL's own separators real
            if ((streamUrl.contains("%3A") || streamUrl.contains("%2F") || streamUrl.contains("%3D"))
                    && Uri.parse(streamUrl).getQueryParameter("url") == null) {
                android.util.Log.d("OpenPlayer", "URL appears to be encoded, decoding...");
                try {
                    streamUrl = Uri.decode(streamUrl);
                    android.util.Log.d("OpenPlayer", "Decoded URL: " + streamUrl);
                } catch (Exception e) {
                    android.util.Log.e("OpenPlayer", "Failed to decode URL: " + e.getMessage());
                }
            }

            // Extract actual stream URL and ClearKey from .php? wrapper
            ParsedUrl parsedUrl = parsePhpWrapperUrl(streamUrl);
            if (parsedUrl.streamUrl != null) {
                android.util.Log.d("OpenPlayer", "Extracted stream URL: " + parsedUrl.streamUrl);
                streamUrl = parsedUrl.streamUrl;

                // If ClearKey extracted from URL and not already provided via intent
                if (parsedUrl.clearKey != null && clearKeyId == null && clearKeyKey == null) {
                    android.util.Log.d("OpenPlayer", "Extracted ClearKey from URL");
                    // The ck value must split into exactly two parts; with no colon or with extra
                    // colons it is ignored, and drmType keeps its received value.
                    String[] clearKeyParts = parsedUrl.clearKey.split(":");
                    if (clearKeyParts.length == 2) {
                        clearKeyId = clearKeyParts[0];
                        clearKeyKey = clearKeyParts[1];
                        drmType = "clearkey";
                        android.util.Log.d("OpenPlayer", "Set ClearKey ID: " + clearKeyId);
                        android.util.Log.d("OpenPlayer", "Set ClearKey Key: [PROVIDED]");
                    }
                }
            }
        }

        // This block only logs the host, path, query and any base or file parameters; streamUrl is
        // not changed.
        if (streamUrl != null && streamUrl.contains("workers.dev")) {
            android.util.Log.d("OpenPlayer", "=== CLOUDFLARE WORKER URL DETECTED ===");
            android.util.Log.d("OpenPlayer", "Full URL: " + streamUrl);
            try {
                Uri uri = Uri.parse(streamUrl);
                android.util.Log.d("OpenPlayer", "Host: " + uri.getHost());
                android.util.Log.d("OpenPlayer", "Path: " + uri.getPath());
                android.util.Log.d("OpenPlayer", "Query: " + uri.getQuery());

                String baseParam = uri.getQueryParameter("base");
                String fileParam = uri.getQueryParameter("file");

                if (baseParam != null) {
                    android.util.Log.d("OpenPlayer", "Base parameter: " + baseParam);
                }
                if (fileParam != null) {
                    android.util.Log.d("OpenPlayer", "File parameter: " + fileParam);
                }
            } catch (Exception e) {
                android.util.Log.e("OpenPlayer", "Error parsing Worker URL: " + e.getMessage());
            }
            android.util.Log.d("OpenPlayer", "=======================================");
        }

        // Auto-detect DRM type from license URL if not specified
        if ((drmType == null || drmType.trim().isEmpty()) && isClearKeyPair(drmLicenseUrl)) {
            drmType = "clearkey";
        }

        // Runs only when the type is clearkey, the license URL field holds a hex id:key pair and
        // the id or key is still blank. Example:
        // 00112233-4455-6677-8899-aabbccddeeff:00112233445566778899aabbccddeeff becomes an id with
        // its dashes removed plus the key. drmLicenseUrl itself is still forwarded unchanged.
        if ("clearkey".equalsIgnoreCase(drmType) && isClearKeyPair(drmLicenseUrl)
                && (clearKeyId == null || clearKeyId.trim().isEmpty()
                || clearKeyKey == null || clearKeyKey.trim().isEmpty())) {
            String[] clearKeyPair = normalizeClearKeyPair(drmLicenseUrl);
            clearKeyId = clearKeyPair[0];
            clearKeyKey = clearKeyPair[1];
        }

        android.util.Log.d("OpenPlayer", "=== AFTER PARSING ===");
        android.util.Log.d("OpenPlayer", "Final Stream URL: " + streamUrl);
        android.util.Log.d("OpenPlayer", "Received Agent: " + streamAgent);
        android.util.Log.d("OpenPlayer", "Received Views: " + streamViews);
        android.util.Log.d("OpenPlayer", "Backup 1: " + backupUrl1);
        android.util.Log.d("OpenPlayer", "Backup 2: " + backupUrl2);
        android.util.Log.d("OpenPlayer", "Backup 3: " + backupUrl3);
        android.util.Log.d("OpenPlayer", "Additional URLs JSON: " + additionalUrls);
        android.util.Log.d("OpenPlayer", "DRM License URL: " + drmLicenseUrl);
        android.util.Log.d("OpenPlayer", "DRM Type: " + drmType);
        android.util.Log.d("OpenPlayer", "ClearKey JSON: " + clearKeyJson);
        android.util.Log.d("OpenPlayer", "ClearKey ID: " + clearKeyId);
        android.util.Log.d("OpenPlayer", "ClearKey Key: " + (clearKeyKey != null ? "[PROVIDED]" : "null"));
        android.util.Log.d("OpenPlayer", "DRM Header Keys: " + drmHeaderKeys);
        android.util.Log.d("OpenPlayer", "HTTP Referer: " + httpReferer);
        android.util.Log.d("OpenPlayer", "HTTP Origin: " + httpOrigin);
        android.util.Log.d("OpenPlayer", "=====================");

        // Check if streamUrl is null before continuing
        if (streamUrl == null) {
            android.util.Log.e("OpenPlayer", "ERROR: Stream URL is NULL!");
            android.widget.Toast.makeText(this, "Error: No stream URL received", android.widget.Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // A URL made only of spaces is not empty, so it passes this check.
        if (streamUrl.isEmpty()) {
            android.util.Log.e("OpenPlayer", "ERROR: Stream URL is EMPTY!");
            android.widget.Toast.makeText(this, "Error: Stream URL is empty", android.widget.Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        android.util.Log.d("OpenPlayer", "Stream URL valid, proceeding...");

        // Save to preferences for fallback support
        appPreferences.setExtraStreamAPI(streamUrl, streamAgent, streamViews);
        appPreferences.setBackupUrls(backupUrl1, backupUrl2, backupUrl3);
        // Backups are saved even when null, but setAdditionalUrlsJson is skipped for null or empty
        // input, so this call never overwrites a JSON value saved earlier.
        if (additionalUrls != null && !additionalUrls.isEmpty()) {
            appPreferences.setAdditionalUrlsJson(additionalUrls);
        }

        android.util.Log.d("OpenPlayer", "URLs saved to preferences");

        // Prepare intent for ExoPlayer
        Intent intentExternalPlayer = new Intent(getApplicationContext(), ActivityPlayerExo.class);
        intentExternalPlayer.putExtra("extra_external", true);
        intentExternalPlayer.putExtra("extra_stream_url", streamUrl);
        intentExternalPlayer.putExtra("extra_user_agent", streamAgent);
        intentExternalPlayer.putExtra("extra_http_referer", httpReferer);
        intentExternalPlayer.putExtra("extra_http_origin", httpOrigin);

        // Pass backup URLs
        intentExternalPlayer.putExtra("extra_stream_backup_1", backupUrl1);
        intentExternalPlayer.putExtra("extra_stream_backup_2", backupUrl2);
        intentExternalPlayer.putExtra("extra_stream_backup_3", backupUrl3);
        intentExternalPlayer.putExtra("extra_additional_urls", additionalUrls);

        // Pass DRM parameters
        intentExternalPlayer.putExtra("extra_drm_license_url", drmLicenseUrl);
        intentExternalPlayer.putExtra("extra_drm_type", drmType);
        intentExternalPlayer.putExtra("extra_drm_clearkey_json", clearKeyJson);
        intentExternalPlayer.putExtra("extra_drm_clearkey_id", clearKeyId);
        intentExternalPlayer.putExtra("extra_drm_clearkey_key", clearKeyKey);
        // Header arrays are added only when both strings are non-empty; each string is split by
        // splitHeaders on its own.
        if (drmHeaderKeys != null && drmHeaderValues != null && !drmHeaderKeys.isEmpty() && !drmHeaderValues.isEmpty()) {
            intentExternalPlayer.putExtra("extra_drm_header_keys", splitHeaders(drmHeaderKeys));
            intentExternalPlayer.putExtra("extra_drm_header_values", splitHeaders(drmHeaderValues));
        }

        intentExternalPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        android.util.Log.d("OpenPlayer", "Intent extras set for ActivityPlayerExo");

        // Prepare intent for WebPlayer
        Intent intentExternalWeb = new Intent(getApplicationContext(), ActivityPlayerWeb.class);
        intentExternalWeb.putExtra("extra_external", true);
        intentExternalWeb.putExtra("extra_stream_url", streamUrl);
        intentExternalWeb.putExtra("extra_user_agent", streamAgent);
        intentExternalWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Smart detection: TS files → ExoPlayer, MP4 → ExoPlayer, MOV/AVI → ExoPlayer, others → could be either
        boolean isTS = streamUrl.contains(".mpd");
        boolean isHLS = streamUrl.contains(".m3u8") || streamUrl.contains(".m3u");
        boolean isTSFile = streamUrl.endsWith(".ts");
        boolean isMP4 = streamUrl.endsWith(".mp4") || streamUrl.endsWith(".mov") || streamUrl.endsWith(".avi");

        // Check if URL is IPTV format (server:port/user/password/channel_id)
        boolean isIPTVUrl = streamUrl.matches(".*://[^/]+:\\d+/[^/]+/[^/]+/\\d+.*");
        boolean isLiveStream = streamUrl.contains("/live/") || streamUrl.contains("/stream/") ||
                streamUrl.contains(":8080/") || streamUrl.contains(":8000/") ||
                streamUrl.contains("/play/") || streamUrl.contains("/manifest");

        // Check if URL is Cloudflare Worker or similar PHP wrapper for HLS
        boolean isCloudflareWorkerHLS = streamUrl.contains(".php?") &&
                (streamUrl.contains("akotv") || streamUrl.contains("easybroadcast") ||
                        streamUrl.contains("abr_") || streamUrl.contains("chunk") ||
                        streamUrl.contains("m3u8") || streamUrl.contains("/live") ||
                        streamUrl.contains("quality="));

        if (isTSFile || isMP4) {
            android.util.Log.d("OpenPlayer", "Opening ExoPlayer (file extension match)");
            // TS and MP4 files should always go to ExoPlayer
        } else if (isHLS || isTS) {
            android.util.Log.d("OpenPlayer", "Opening ExoPlayer (stream format: " + (isHLS ? "HLS" : "DASH") + ")");
            // HLS and DASH streams go to ExoPlayer
        } else if (isIPTVUrl) {
            android.util.Log.d("OpenPlayer", "Opening ExoPlayer (IPTV URL detected)");
            // IPTV URLs (user/password format) should go to ExoPlayer
        } else if (isLiveStream) {
            android.util.Log.d("OpenPlayer", "Opening ExoPlayer (Live stream URL detected)");
            // Live streams often without .m3u8 should go to ExoPlayer
        } else if (isCloudflareWorkerHLS) {
            android.util.Log.d("OpenPlayer", "Opening ExoPlayer (PHP wrapper URL detected - likely HLS redirect)");
            // PHP wrapper URLs are treated as HLS redirects
        } else {
            android.util.Log.d("OpenPlayer", "Opening WebPlayer (no stream format match)");
            // Unknown format, use WebPlayer only as last resort
            intentExternalPlayer = intentExternalWeb;
        }

        // The interstitial flow starts the chosen player once, after the ad or at once
        interstitialAdManager.loadInterstitialPlayer(intentExternalPlayer);

        android.util.Log.d("OpenPlayer", "=== INTENT HANDLING COMPLETE ===");
    }

    /**
     * Both halves must be exactly 32 hex characters in either case after normalizing; null or
     * colon-free input yields an empty array and so false.
     */
    private boolean isClearKeyPair(String value) {
        String[] pair = normalizeClearKeyPair(value);
        return pair.length == 2 && pair[0].matches("(?i)[0-9a-f]{32}") && pair[1].matches("(?i)[0-9a-f]{32}");
    }

    /**
     * The limit of 2 splits only at the first colon, and normalizeHex strips any later ones.
     * Example: aa:bb:cc gives aa and bbcc.
     */
    private String[] normalizeClearKeyPair(String value) {
        if (value == null || !value.contains(":")) return new String[0];
        String[] parts = value.trim().split(":", 2);
        return new String[]{normalizeHex(parts[0]), normalizeHex(parts[1])};
    }

    /**
     * Null becomes "", which can never pass the 32-hex test in isClearKeyPair.
     */
    private String normalizeHex(String value) {
        return value == null ? "" : value.trim().replace("-", "").replace(":", "");
    }

    private String[] splitHeaders(String value) {
        if (value == null || value.trim().isEmpty()) return new String[0];
        // A pipe anywhere makes it the only separator, otherwise commas are used, and parts are
        // not trimmed. Example: A|B,C gives A and B,C.
        return value.split(value.contains("|") ? "\\|" : ",");
    }

    /**
     * Null or empty input is returned as it is, and a decoding exception falls back to the raw
     * string.
     */
    private String decodeUrl(String url) {
        if (url == null || url.isEmpty()) return url;
        try {
            return android.net.Uri.decode(url);
        } catch (Exception e) {
            android.util.Log.e("OpenPlayer", "Error decoding URL: " + e.getMessage());
            return url;
        }
    }

    /**
     * Both fields stay null when their parameter is absent or empty, or when parsing throws.
     */
    private static class ParsedUrl {
        String streamUrl;
        String clearKey;
    }

    /**
     * getQueryParameter returns the first match already decoded, and Uri.decode then decodes the
     * url value a second time, so %253A ends up as a colon. The ck value is stored exactly as
     * getQueryParameter returns it, and any exception is logged and leaves the result partly
     * filled.
     */
    private ParsedUrl parsePhpWrapperUrl(String wrapperUrl) {
        ParsedUrl parsed = new ParsedUrl();

        try {
            android.util.Log.d("OpenPlayer", "Parsing PHP wrapper URL: " + wrapperUrl);

            // Parse the URL to extract parameters
            Uri uri = Uri.parse(wrapperUrl);

            // Extract 'url' parameter which contains the actual stream URL
            String urlParam = uri.getQueryParameter("url");
            String ckParam = uri.getQueryParameter("ck");

            if (urlParam != null && !urlParam.isEmpty()) {
                // URL decode the stream URL
                parsed.streamUrl = Uri.decode(urlParam);
                android.util.Log.d("OpenPlayer", "Found 'url' parameter: " + parsed.streamUrl);
            } else {
                android.util.Log.w("OpenPlayer", "No 'url' parameter found in PHP wrapper");
            }

            if (ckParam != null && !ckParam.isEmpty()) {
                parsed.clearKey = ckParam;
                android.util.Log.d("OpenPlayer", "Found 'ck' parameter");
            } else {
                android.util.Log.w("OpenPlayer", "No 'ck' parameter found in PHP wrapper");
            }

        } catch (Exception e) {
            android.util.Log.e("OpenPlayer", "Error parsing PHP wrapper URL: " + e.getMessage());
            e.printStackTrace();
        }

        return parsed;
    }

}
