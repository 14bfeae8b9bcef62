/*
 * A full-screen video player that reads stream URLs, HTTP headers and DRM settings from the
 * launching Intent, plays them through ExoPlayer, and moves on to the next URL when playback
 * fails. onCreate turns the extras into parallel server URL and name lists and normalized DRM
 * fields. buildExoPlayer then creates the OkHttp-backed data sources, the track selector and an
 * audio-delay renderer, and starts playCurrentServer once a video surface exists.
 * playCurrentServer builds a MediaItem, with ClearKey or Widevine configuration when DRM data is
 * present, and a DASH, HLS, RTSP or progressive source chosen from the URL. Player callbacks feed
 * the video heights and failed-server set back into one horizontal row of server and quality
 * buttons. The remaining code handles D-pad keys, brightness and volume swipes,
 * picture-in-picture, an audio-sync dialog and a one-second buffer and speed overlay.
 */
package com.raldazo.player.Player;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.raldazo.player.Activities.ActivityCast;
import com.raldazo.player.AdManager.AdManager;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.Helper.DeviceHelper;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity owns one ExoPlayer at a time. retryLoad releases it and calls buildExoPlayer again,
 * which replaces the player, track selector, data source factory and audio processor fields
 * together, and onDestroy releases whichever instance is current.
 */
public class ActivityPlayerExo extends AppCompatActivity {

    private StyledPlayerView styledPlayerView;
    /**
     * Set only by buildExoPlayer; every other method null-checks it or runs after onCreate has
     * built it.
     */
    private ExoPlayer exoPlayer;
    /**
     * Shared by the DASH, HLS and progressive factories in buildMediaSource, so the user agent and
     * the Referer, Origin and Accept headers set in buildExoPlayer reach all of their requests;
     * the RTSP factory does not use it.
     */
    private DefaultDataSource.Factory dataSourceFactory;
    /**
     * Two paths write its parameters: the button row sets size and bitrate ceilings through
     * switchVideoQuality, and the quality dialog sets per-renderer overrides. playCurrentServer
     * clears both kinds each time a server starts.
     */
    private DefaultTrackSelector trackSelector;
    private ProgressBar progressBar;
    private AppPreferences appPreferences;
    private AdManager adManager;
    /**
     * The renderers factory in buildExoPlayer puts this same instance into the audio sink it
     * builds, and showAudioSyncDialog changes its delay while audio plays.
     */
    private AudioDelayProcessor audioDelayProcessor;

    // Intent extras
    public static final String EXTRA_PLAYER_STREAM_URL = "extra_stream_url";
    /**
     * The three backup extras are tried in this order after the primary URL; blank or missing ones
     * are skipped by setupServers.
     */
    public static final String EXTRA_PLAYER_STREAM_BACKUP_1 = "extra_stream_backup_1";
    public static final String EXTRA_PLAYER_STREAM_BACKUP_2 = "extra_stream_backup_2";
    public static final String EXTRA_PLAYER_STREAM_BACKUP_3 = "extra_stream_backup_3";
    /**
     * Expected to hold a JSON array of objects with "url" and optional "name" keys; setupServers
     * appends them after the fixed backups.
     */
    public static final String EXTRA_PLAYER_ADDITIONAL_URLS = "extra_additional_urls";
    public static final String EXTRA_PLAYER_USER_AGENT = "extra_user_agent";
    public static final String EXTRA_PLAYER_HTTP_REFERER = "extra_http_referer";
    public static final String EXTRA_PLAYER_HTTP_ORIGIN = "extra_http_origin";
    public static final String EXTRA_PLAYER_EXTERNAL = "extra_external";
    public static final String EXTRA_PLAYER_DRM_TYPE = "extra_drm_type";
    public static final String EXTRA_PLAYER_DRM_LICENSE_URL = "extra_drm_license_url";
    /**
     * Paired with EXTRA_PLAYER_DRM_HEADER_VALUES by array index; createWidevineSessionManager
     * applies the pairs only when both arrays exist and have the same length.
     */
    public static final String EXTRA_PLAYER_DRM_HEADER_KEYS = "extra_drm_header_keys";
    public static final String EXTRA_PLAYER_DRM_HEADER_VALUES = "extra_drm_header_values";
    /**
     * A complete ClearKey license response; when present it takes precedence over the separate key
     * ID and key extras in both buildMediaItem and createClearKeySessionManager.
     */
    public static final String EXTRA_PLAYER_DRM_CLEARKEY_JSON = "extra_drm_clearkey_json";
    public static final String EXTRA_PLAYER_DRM_CLEARKEY_ID = "extra_drm_clearkey_id";
    public static final String EXTRA_PLAYER_DRM_CLEARKEY_KEY = "extra_drm_clearkey_key";
    
    private static final String TAG = "ActivityPlayerExo";
    private static final UUID WIDEVINE_UUID = C.WIDEVINE_UUID;
    private static final UUID CLEARKEY_UUID = C.CLEARKEY_UUID;
    
    // DRM properties
    private boolean isDrmProtected = false;
    /**
     * Compared case-insensitively with "clearkey" and "widevine". onCreate turns a missing extra
     * into an empty string, and normalizeDrmInputs can set it to "clearkey" when the license URL
     * holds a key pair.
     */
    private String drmType = "";
    /**
     * Holds either an HTTP(S) Widevine license server or, for ClearKey, a "keyId:key" pair of
     * 32-digit hex values that normalizeDrmInputs splits into the two fields below.
     */
    private String drmLicenseUrl;
    private String[] drmHeaderKeys;
    private String[] drmHeaderValues;
    private String clearKeyJson = null;
    /**
     * After normalizeDrmInputs both ClearKey fields hold a string, empty when nothing was given,
     * with dashes and colons removed.
     */
    private String clearKeyId = null;
    private String clearKeyKey = null;
    /**
     * Used as the stream user agent (falling back to the stored preference when null) and, only
     * when non-empty, as the license-request user agent.
     */
    private String userAgent;
    private String httpReferer;
    private String httpOrigin;
    
    // Server management
    private List<String> serverUrls = new ArrayList<>();
    private List<String> serverNames = new ArrayList<>();
    /**
     * Index of the server currently loaded; always a valid index into serverUrls when set through
     * switchToServer, and reset to 0 by retryLoad.
     */
    private int currentServerIndex = 0;
    /**
     * Counts automatic server switches since playback last reached STATE_READY; onPlayerError
     * stops switching once it reaches MAX_RETRY_COUNT.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * True only while switchToNextServer is inside its call to switchToServer; onPlayerError skips
     * automatic switching while it is set.
     */
    private boolean isAutoSwitching = false;
    /**
     * Indices of servers that raised a player error. Their buttons get the error background unless
     * they are current, and tapping such a button removes its entry before switching.
     */
    private Set<Integer> failedServers = new HashSet<>();
    /**
     * After the row appears, scheduleServerButtonsHide hides it again once this many milliseconds
     * pass, even if the controller is still on screen.
     */
    private static final long SERVER_BUTTONS_HIDE_DELAY_MS = 5_000L;
    /**
     * Step used by seekBy for D-pad left and right when no control has focus.
     */
    private static final long TV_SEEK_INCREMENT_MS = 10_000L;
    
    // TV optimization
    private HorizontalScrollView serverScrollContainer;
    private LinearLayout serverSwitchContainer;
    /**
     * Runs on the main looper so the delayed hide can touch views; created in onCreate before the
     * first updateCombinedServerUI call, which may schedule a hide through it.
     */
    private Handler serverButtonsHandler;
    private Runnable serverButtonsHideRunnable;
    /**
     * Derived from URL patterns in buildMediaSource, not from the player's own live flag, and
     * rewritten on each server start.
     */
    private boolean isLiveStream = false;

    // Settings & PiP
    private boolean isBufferOverlayVisible = false;
    private Handler bufferSpeedHandler = new Handler(Looper.getMainLooper());
    private Runnable bufferSpeedRunnable;
    /**
     * Set just before enterPictureInPictureMode so that the onPause which follows keeps playing;
     * cleared in onResume and when PiP ends.
     */
    private boolean isEnteringPiP = false;
    
    // Video track selection
    private List<TrackInfo> videoTracks = new ArrayList<>();
    private int currentVideoTrackIndex = -1; // -1 means ADAPTIVE

    // Gesture HUD
    private View gestureHudContainer;
    private ImageView gestureHudIcon;
    private TextView gestureHudText;
    private ProgressBar gestureHudProgress;
    /**
     * Main-looper handler for the one-second delayed hide of the brightness and volume HUD.
     */
    private Handler gestureHudHandler = new Handler(Looper.getMainLooper());
    private Runnable hideGestureHudRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "=== ActivityPlayerExo onCreate ===");
        
        // Keeps the display awake for the whole activity; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        Utils.setFullScreen(this);
        
        appPreferences = new AppPreferences(getApplicationContext());
        adManager = new AdManager(this);
        // onDestroy later calls showInterstitialExitPlayer on this same instance.
        adManager.buildInterstitialExitPlayer(false);

        // Get all intent extras
        String primaryUrl = getIntent().getStringExtra(EXTRA_PLAYER_STREAM_URL);
        String backup1 = getIntent().getStringExtra(EXTRA_PLAYER_STREAM_BACKUP_1);
        String backup2 = getIntent().getStringExtra(EXTRA_PLAYER_STREAM_BACKUP_2);
        String backup3 = getIntent().getStringExtra(EXTRA_PLAYER_STREAM_BACKUP_3);
        String additionalUrlsJson = getIntent().getStringExtra(EXTRA_PLAYER_ADDITIONAL_URLS);
        userAgent = getIntent().getStringExtra(EXTRA_PLAYER_USER_AGENT);
        httpReferer = getIntent().getStringExtra(EXTRA_PLAYER_HTTP_REFERER);
        httpOrigin = getIntent().getStringExtra(EXTRA_PLAYER_HTTP_ORIGIN);
        
        // DRM extras
        drmLicenseUrl = getIntent().getStringExtra(EXTRA_PLAYER_DRM_LICENSE_URL);
        drmHeaderKeys = getIntent().getStringArrayExtra(EXTRA_PLAYER_DRM_HEADER_KEYS);
        drmHeaderValues = getIntent().getStringArrayExtra(EXTRA_PLAYER_DRM_HEADER_VALUES);
        clearKeyJson = getIntent().getStringExtra(EXTRA_PLAYER_DRM_CLEARKEY_JSON);
        clearKeyId = getIntent().getStringExtra(EXTRA_PLAYER_DRM_CLEARKEY_ID);
        clearKeyKey = getIntent().getStringExtra(EXTRA_PLAYER_DRM_CLEARKEY_KEY);
        drmType = getIntent().getStringExtra(EXTRA_PLAYER_DRM_TYPE);
        // Replacing null with an empty string lets the later isEmpty and equalsIgnoreCase checks
        // run without null guards.
        if (drmType == null) drmType = "";
        // Must run before isDrmProtected is computed, because it can fill clearKeyId and
        // clearKeyKey from a "keyId:key" license value and turns null IDs into empty strings.
        normalizeDrmInputs();
        
        // True when any license URL, a full ClearKey JSON, or both halves of a key pair are
        // present. For example a key ID without its key and no license URL gives false, so the
        // stream plays without DRM configuration.
        isDrmProtected = !TextUtils.isEmpty(drmLicenseUrl) || !TextUtils.isEmpty(clearKeyJson)
                || (!TextUtils.isEmpty(clearKeyId) && !TextUtils.isEmpty(clearKeyKey));
        
        // Detailed logging
        Log.d(TAG, "========================================");
        Log.d(TAG, "PRIMARY URL: " + primaryUrl);
        Log.d(TAG, "BACKUP 1: " + backup1);
        Log.d(TAG, "BACKUP 2: " + backup2);
        Log.d(TAG, "BACKUP 3: " + backup3);
        Log.d(TAG, "ADDITIONAL JSON: " + additionalUrlsJson);
        Log.d(TAG, "USER AGENT: " + userAgent);
        Log.d(TAG, "HTTP REFERER: " + httpReferer);
        Log.d(TAG, "HTTP ORIGIN: " + httpOrigin);
        Log.d(TAG, "DRM PROTECTED: " + isDrmProtected);
        Log.d(TAG, "DRM TYPE: " + drmType);
        Log.d(TAG, "DRM LICENSE: " + drmLicenseUrl);
        Log.d(TAG, "CLEARKEY ID: " + clearKeyId);
        Log.d(TAG, "CLEARKEY KEY: " + (clearKeyKey != null ? "[PROVIDED]" : "null"));
        Log.d(TAG, "CLEARKEY JSON: " + (clearKeyJson != null ? "[PROVIDED]" : "null"));
        Log.d(TAG, "========================================");
        
        // Setup servers
        setupServers(primaryUrl, backup1, backup2, backup3, additionalUrlsJson);
        
        // With no usable URL the activity finishes before any view or player is set up, and the
        // return keeps the remaining setup from running on an empty list.
        if (serverUrls.isEmpty()) {
            Log.e(TAG, "ERROR: No valid stream URLs found!");
            Toast.makeText(this, "Stream URL is missing.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Log.d(TAG, "Total servers available: " + serverUrls.size());

        progressBar = findViewById(R.id.progressBar);
        styledPlayerView = findViewById(R.id.exoPlayerView);
        
        // Initialize TV optimized views
        if (DeviceHelper.isTv(this)) {
            serverScrollContainer = findViewById(R.id.tv_server_scroll);
            serverSwitchContainer = findViewById(R.id.tv_server_container);
        } else {
            serverScrollContainer = findViewById(R.id.server_scroll_container);
            serverSwitchContainer = findViewById(R.id.server_switch_container);
        }
        
        // Created before updateCombinedServerUI, which may schedule the delayed hide through this
        // handler.
        serverButtonsHandler = new Handler(Looper.getMainLooper());
        
        // Setup Swipe Gestures
        if (!DeviceHelper.isTv(this)) {
            setupSwipeGestures();
        }

        // Setup server buttons (initially hidden)
        if (serverScrollContainer != null) {
            serverScrollContainer.setVisibility(View.GONE);
        }
        // At this point videoTracks is empty, so the row holds only server buttons, and a single
        // server leaves it cleared and hidden.
        updateCombinedServerUI();

        // Order matters: buildExoPlayer can start playback at once, so the server lists and views
        // must exist first, and initControls and setupTvControls run after the player is attached
        // to the view.
        buildExoPlayer();
        initControls();
        setupTvControls();
    }

    /**
     * Fills the two parallel lists in priority order: primary, backups 1 to 3, then the JSON
     * entries. Values are trimmed and null or blank ones skipped, and names count only the entries
     * actually added. For example, with a primary and backup 2 set and backup 1 blank, the lists
     * hold the primary as "Server 1" and backup 2 as "Server 2". The same URL given twice becomes
     * two servers.
     */
    private void setupServers(String primary, String backup1, String backup2, String backup3, String additionalUrlsJson) {
        Log.d(TAG, "Setting up servers...");
        
        // Clearing first means a second call replaces the lists instead of appending to them.
        serverUrls.clear();
        serverNames.clear();
        
        int serverNum = 1;
        
        // Priority 1: Primary URL
        if (primary != null && !primary.trim().isEmpty()) {
            serverUrls.add(primary.trim());
            serverNames.add("Server " + serverNum++);
            Log.d(TAG, "Added Server 1 (Primary): " + primary.trim());
        }
        
        // Priority 2: Backup 1
        if (backup1 != null && !backup1.trim().isEmpty()) {
            serverUrls.add(backup1.trim());
            serverNames.add("Server " + serverNum++);
            Log.d(TAG, "Added Server 2 (Backup 1): " + backup1.trim());
        }
        
        // Priority 3: Backup 2
        if (backup2 != null && !backup2.trim().isEmpty()) {
            serverUrls.add(backup2.trim());
            serverNames.add("Server " + serverNum++);
            Log.d(TAG, "Added Server 3 (Backup 2): " + backup2.trim());
        }
        
        // Priority 4: Backup 3
        if (backup3 != null && !backup3.trim().isEmpty()) {
            serverUrls.add(backup3.trim());
            serverNames.add("Server " + serverNum++);
            Log.d(TAG, "Added Server 4 (Backup 3): " + backup3.trim());
        }
        
        // Priority 5+: Dynamic additional URLs
        if (additionalUrlsJson != null && !additionalUrlsJson.trim().isEmpty()) {
            // Any JSON error ends the loop but keeps entries added before it; for example, if
            // element 2 is not an object, elements 0 and 1 stay in the lists.
            try {
                JSONArray additionalUrls = new JSONArray(additionalUrlsJson);
                for (int i = 0; i < additionalUrls.length(); i++) {
                    JSONObject urlObj = additionalUrls.getJSONObject(i);
                    // The default name uses the next number, and only entries with a non-blank URL
                    // advance the counter. After two fixed servers, an unnamed entry becomes
                    // "Server 3"; a named entry still uses up number 3 for the next unnamed one.
                    String name = urlObj.optString("name", "Server " + serverNum);
                    String url = urlObj.optString("url", "");
                    
                    if (!url.trim().isEmpty()) {
                        serverUrls.add(url.trim());
                        serverNames.add(name);
                        Log.d(TAG, "Added " + name + " (Dynamic): " + url.trim());
                        serverNum++;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error parsing additional URLs JSON: " + e.getMessage());
            }
        }
        
        Log.d(TAG, "Total servers setup: " + serverUrls.size());
    }

    /**
     * True when a full JSON payload or both the ID and the key are non-empty; drmType is not
     * consulted, so this data alone routes createDrmSessionManager and buildMediaItem to ClearKey.
     */
    private boolean hasClearKeyData() {
        return !TextUtils.isEmpty(clearKeyJson) || (!TextUtils.isEmpty(clearKeyId) && !TextUtils.isEmpty(clearKeyKey));
    }

    /**
     * Lets callers pass a ClearKey pair through the license URL extra. An empty type with a
     * license value that is two 32-digit hex parts joined by a colon becomes "clearkey". When the
     * type is "clearkey" and either separate half is missing, both halves are taken from the pair.
     * Last, both fields are stripped of dashes and colons, and null becomes an empty string.
     */
    private void normalizeDrmInputs() {
        if (TextUtils.isEmpty(drmType) && isClearKeyPair(drmLicenseUrl)) {
            drmType = "clearkey";
        }

        // Both halves are overwritten together only when one of them is missing; a complete
        // separate ID and key pair is kept even if the license value also holds a pair.
        if ("clearkey".equalsIgnoreCase(drmType) && isClearKeyPair(drmLicenseUrl) && (TextUtils.isEmpty(clearKeyId) || TextUtils.isEmpty(clearKeyKey))) {
            String[] parsedPair = normalizeClearKeyPair(drmLicenseUrl);
            clearKeyId = parsedPair[0];
            clearKeyKey = parsedPair[1];
        }

        clearKeyId = normalizeHex(clearKeyId);
        clearKeyKey = normalizeHex(clearKeyKey);
    }

    private boolean isClearKeyPair(String value) {
        String[] parsedPair = normalizeClearKeyPair(value);
        return parsedPair.length == 2 && isHex128(parsedPair[0]) && isHex128(parsedPair[1]);
    }

    /**
     * Splits at the first colon only, so a key part that contains a colon stays in the second
     * element before normalizeHex strips it; with no colon an empty array comes back and callers
     * check its length.
     */
    private String[] normalizeClearKeyPair(String value) {
        if (!TextUtils.isEmpty(value) && value.contains(":")) {
            String[] parsedPair = value.trim().split(":", 2);
            return new String[]{normalizeHex(parsedPair[0]), normalizeHex(parsedPair[1])};
        }
        return new String[0];
    }

    /**
     * Removes every dash and colon and keeps letter case, so a 36-character dashed UUID form
     * becomes 32 hex digits; null or empty input gives an empty string.
     */
    private String normalizeHex(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim().replace("-", "").replace(":", "");
    }

    /**
     * Exactly 32 hex digits in either case, which is 16 bytes, the size of a ClearKey key ID and
     * key.
     */
    private boolean isHex128(String value) {
        return !TextUtils.isEmpty(value) && value.matches("(?i)[0-9a-f]{32}");
    }

    /**
     * Called by the provider lambdas set in buildMediaSource whenever a DASH or HLS source needs a
     * session manager. ClearKey wins when the type says so or ClearKey data exists, even if a
     * license URL is also set; otherwise Widevine is used. A null returned by either builder is
     * passed on unchanged.
     */
    private DrmSessionManager createDrmSessionManager() {
        try {
            if ("clearkey".equalsIgnoreCase(drmType) || hasClearKeyData()) {
                return createClearKeySessionManager();
            }
            return createWidevineSessionManager();
        } catch (Exception e) {
            Log.e(TAG, "Error creating DRM session manager: " + e.getMessage(), e);
        }
        return DrmSessionManager.DRM_UNSUPPORTED;
    }

    /**
     * Chooses the payload before building anything: the supplied JSON if present, else JSON built
     * from the ID and key. buildClearKeyJson returns null for values that are not 32 hex digits,
     * which lands in the empty check below and returns null after a toast.
     */
    private DrmSessionManager createClearKeySessionManager() throws Exception {
        Log.d(TAG, "Creating ClearKey DRM Session Manager");

        String clearKeyPayload = clearKeyJson;
        if (TextUtils.isEmpty(clearKeyPayload) && !TextUtils.isEmpty(clearKeyId) && !TextUtils.isEmpty(clearKeyKey)) {
            clearKeyPayload = buildClearKeyJson(clearKeyId, clearKeyKey);
        }

        if (TextUtils.isEmpty(clearKeyPayload)) {
            Log.e(TAG, "ClearKey data is empty");
            Toast.makeText(this, "ClearKey DRM Error: No key data provided", Toast.LENGTH_LONG).show();
            return null;
        }

        Log.d(TAG, "ClearKey JSON payload: [PROVIDED]");

        final String keyResponse = clearKeyPayload;
        // The callback ignores the request contents and answers every key request with the same
        // prepared JSON, so no network request is made; provisioning gets an empty response.
        MediaDrmCallback mediaDrmCallback = new MediaDrmCallback() {
            @Override
            public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
                Log.d(TAG, "ClearKey provision request");
                return new byte[0];
            }

            @Override
            public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
                Log.d(TAG, "ClearKey key request - returning key data");
                try {
                    // The payload is sent as UTF-8 bytes; the fallback uses the platform default
                    // charset.
                    return keyResponse.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "UTF-8 encoding error: " + e.getMessage());
                    return keyResponse.getBytes(); 
                }
            }
        };

        // newInstance throws when the device lacks this scheme. The exception reaches
        // createDrmSessionManager, which logs it and returns DRM_UNSUPPORTED. The provider lambda
        // hands out this one instance for any UUID, and multi-session is off.
        FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(CLEARKEY_UUID);
        DefaultDrmSessionManager.Builder drmBuilder = new DefaultDrmSessionManager.Builder();
        drmBuilder.setUuidAndExoMediaDrmProvider(CLEARKEY_UUID, uuid -> frameworkMediaDrm);
        drmBuilder.setMultiSession(false);

        DrmSessionManager sessionManager = drmBuilder.build(mediaDrmCallback);
        Log.d(TAG, "ClearKey DRM Session Manager created successfully");
        return sessionManager;
    }

    private DrmSessionManager createWidevineSessionManager() throws Exception {
        Log.d(TAG, "Creating Widevine DRM Session Manager");
        Log.d(TAG, "License URL: " + drmLicenseUrl);
        
        if (TextUtils.isEmpty(drmLicenseUrl)) {
            Log.e(TAG, "Widevine license URL is empty");
            return null;
        }
        
        if (!drmLicenseUrl.startsWith("http://") && !drmLicenseUrl.startsWith("https://")) {
            Log.e(TAG, "Invalid license URL format. Must start with http:// or https://");
            Toast.makeText(this, "Invalid license URL format", Toast.LENGTH_LONG).show();
            return null;
        }
        
        // Use OkHttp for license requests as well
        OkHttpClient licenseOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        
        HttpDataSource.Factory licenseDataSourceFactory = new OkHttpDataSource.Factory(licenseOkHttpClient);
        
        // Only the user agent is carried over from the intent; Referer and Origin are added to
        // stream requests in buildExoPlayer but not to license requests.
        if (userAgent != null && !userAgent.isEmpty()) {
            // The cast is needed because the variable is typed as the HttpDataSource.Factory
            // interface while setUserAgent is declared on the OkHttp factory.
            licenseDataSourceFactory = ((OkHttpDataSource.Factory) licenseDataSourceFactory).setUserAgent(userAgent);
            Log.d(TAG, "License request User-Agent: " + userAgent);
        }

        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(drmLicenseUrl, licenseDataSourceFactory);

        // Custom headers are used only as complete pairs. With two keys and one value, or either
        // array missing, none of them is sent and only the Content-Type default below is set.
        if (drmHeaderKeys != null && drmHeaderValues != null && drmHeaderKeys.length == drmHeaderValues.length) {
            for (int i = 0; i < drmHeaderKeys.length; i++) {
                drmCallback.setKeyRequestProperty(drmHeaderKeys[i], drmHeaderValues[i]);
                Log.d(TAG, "DRM Header: " + drmHeaderKeys[i] + " = [REDACTED]");
            }
        } else {
            drmCallback.setKeyRequestProperty("Content-Type", "application/octet-stream");
            Log.d(TAG, "Added default Content-Type header");
        }

        // Like the ClearKey path, the provider hands out one framework instance for the scheme and
        // multi-session is off; newInstance throws when the device lacks Widevine, and that
        // exception reaches createDrmSessionManager.
        FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(WIDEVINE_UUID);
        DefaultDrmSessionManager.Builder drmBuilder = new DefaultDrmSessionManager.Builder();
        drmBuilder.setUuidAndExoMediaDrmProvider(WIDEVINE_UUID, uuid -> frameworkMediaDrm);
        drmBuilder.setMultiSession(false);

        DrmSessionManager sessionManager = drmBuilder.build(drmCallback);
        Log.d(TAG, "Widevine DRM Session Manager created successfully");
        return sessionManager;
    }

    /**
     * Builds a JSON Web Key set in the shape ClearKey licenses use:
     * {"keys":[{"kty":"oct","k":key,"kid":keyId}],"type":"temporary"}, with both values in
     * unpadded base64url. Returns null when either value is not 32 hex digits or building the JSON
     * fails.
     */
    private String buildClearKeyJson(String keyId, String key) {
        try {
            String normalizedKeyId = normalizeHex(keyId);
            String normalizedKey = normalizeHex(key);

            if (!isHex128(normalizedKeyId) || !isHex128(normalizedKey)) {
                Log.e(TAG, "Invalid ClearKey values. Key ID and key must be 32 hex characters.");
                return null;
            }

            // Each 32-digit hex value becomes 16 bytes and then a 22-character base64url string.
            String keyIdBase64Url = hexToBase64Url(normalizedKeyId);
            String keyBase64Url = hexToBase64Url(normalizedKey);

            Log.d(TAG, "ClearKey Key ID (base64url): " + keyIdBase64Url);
            Log.d(TAG, "ClearKey Key (base64url): [PROVIDED]");

            JSONObject keysObject = new JSONObject();
            JSONArray keysArray = new JSONArray();
            JSONObject keyObject = new JSONObject();
            keyObject.put("kty", "oct");
            keyObject.put("k", keyBase64Url);
            keyObject.put("kid", keyIdBase64Url);
            keysArray.put(keyObject);
            keysObject.put("keys", keysArray);
            keysObject.put("type", "temporary");

            return keysObject.toString();
        } catch (Exception e) {
            Log.e(TAG, "Error building ClearKey JSON: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the hex two digits at a time, high digit first; for example "7f" gives (7 << 4) + 15 =
     * 127. An even length is expected, and callers only pass values that already passed isHex128.
     * A non-hex digit makes Character.digit return -1 and throws.
     */
    private String hexToBase64Url(String hex) {
        String cleanHex = normalizeHex(hex);
        byte[] bytes = new byte[cleanHex.length() / 2];
        for (int i = 0; i < cleanHex.length(); i += 2) {
            int high = Character.digit(cleanHex.charAt(i), 16);
            int low = Character.digit(cleanHex.charAt(i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Invalid hex character in ClearKey data");
            }
            bytes[i / 2] = (byte) ((high << 4) + low);
        }
        // URL_SAFE writes '-' and '_' in place of '+' and '/', NO_PADDING drops '=', and NO_WRAP
        // omits line breaks. For 16 bytes, standard base64 gives 24 characters ending in "==", so
        // the result has 22.
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Rebuilds the whole row from the lists each time: server buttons first, then Auto and one
     * button per video height when any heights are known. It runs at start, after track changes,
     * after server or quality taps, after player errors and when PiP ends.
     */
    private void updateCombinedServerUI() {
        if (serverSwitchContainer == null || serverScrollContainer == null) return;
        
        // Total items check (Servers + Resolutions + Auto)
        int totalItems = serverNames.size() + (videoTracks.isEmpty() ? 0 : videoTracks.size() + 1);
        
        // Removing the children also matters for the controller listener in buildExoPlayer, which
        // only shows the row when it holds at least two buttons.
        if (totalItems < 2) { 
            serverScrollContainer.setVisibility(View.GONE);
            serverSwitchContainer.removeAllViews();
            updateTvFocusNavigation();
            return;
        }

        // Show the row only while the controller is visible
        boolean isControllerVisible = styledPlayerView != null && styledPlayerView.isControllerFullyVisible();
        // Showing restarts the five-second auto-hide; hiding cancels any pending hide so it cannot
        // fire later.
        boolean shouldShow = isControllerVisible;

        if (shouldShow) {
            serverScrollContainer.setVisibility(View.VISIBLE);
            serverSwitchContainer.setVisibility(View.VISIBLE);
            scheduleServerButtonsHide();
        } else {
            serverScrollContainer.setVisibility(View.GONE);
            serverSwitchContainer.setVisibility(View.GONE);
            cancelServerButtonsHide();
        }

        // The buttons are built even while the row is hidden, so the controller shows them later.
        // Child index equals server index for the first serverNames.size() children.
        // scrollToCurrentServer and focusCurrentServerButton depend on this order.
        serverSwitchContainer.removeAllViews();
        // Child index equals server index for the server block, then index serverNames.size() is
        // Auto and the next indices follow videoTracks order.
        boolean isTv = DeviceHelper.isTv(this);
        
        // --- Part 1: Add Servers ---
        for (int i = 0; i < serverNames.size(); i++) {
            final int index = i;
            // The current server is drawn as active even if it is in failedServers; other failed
            // servers get the error background.
            Button btn = createUIHorizontalButton(serverNames.get(i), i == currentServerIndex);
            
            if (i != currentServerIndex && failedServers.contains(i)) {
                btn.setBackgroundResource(R.drawable.bg_server_button_error);
            }
            
            // Tapping another server clears its failed mark, starts it, and resets the quality to
            // Auto, matching playCurrentServer, which clears size and bitrate limits. Tapping the
            // current server does nothing.
            btn.setOnClickListener(v -> {
                if (index != currentServerIndex) {
                    failedServers.remove(index);
                    switchToServer(index);
                    currentVideoTrackIndex = -1;
                    updateCombinedServerUI();
                }
            });
            // On TV, up from any row button goes to the progress bar and down goes to the aspect
            // button, so D-pad focus leaves the row in fixed directions.
            if (isTv) {
                btn.setNextFocusUpId(com.google.android.exoplayer2.ui.R.id.exo_progress);
                btn.setNextFocusDownId(R.id.aspect);
            }
            serverSwitchContainer.addView(btn);
        }

        // --- Part 2: Add Resolutions (Auto + Multiple) ---
        if (!videoTracks.isEmpty()) {
            // Auto removes the size and bitrate ceilings through switchVideoQuality(-1, -1, -1)
            // and is highlighted when currentVideoTrackIndex is -1.
            Button autoBtn = createUIHorizontalButton("Auto", currentVideoTrackIndex == -1);
            autoBtn.setOnClickListener(v -> {
                if (currentVideoTrackIndex != -1) {
                    switchVideoQuality(-1, -1, -1);
                    currentVideoTrackIndex = -1;
                    updateCombinedServerUI();
                }
            });
            if (isTv) {
                autoBtn.setNextFocusUpId(com.google.android.exoplayer2.ui.R.id.exo_progress);
                autoBtn.setNextFocusDownId(R.id.aspect);
            }
            serverSwitchContainer.addView(autoBtn);

            for (int i = 0; i < videoTracks.size(); i++) {
                final int trackIndex = i;
                final TrackInfo info = videoTracks.get(i);
                // Each resolution button stores its position in the sorted videoTracks list, and a
                // tap sets the size and bitrate ceiling from that entry.
                Button resBtn = createUIHorizontalButton(info.name, currentVideoTrackIndex == i);
                resBtn.setOnClickListener(v -> {
                    if (currentVideoTrackIndex != trackIndex) {
                        switchVideoQuality(info.width, info.height, info.bitrate);
                        currentVideoTrackIndex = trackIndex;
                        updateCombinedServerUI();
                    }
                });
                if (isTv) {
                    resBtn.setNextFocusUpId(com.google.android.exoplayer2.ui.R.id.exo_progress);
                    resBtn.setNextFocusDownId(R.id.aspect);
                }
                serverSwitchContainer.addView(resBtn);
            }
        }
        
        // Scrolling and the focus links both depend on the children just added, so they run after
        // the rebuild.
        scrollToCurrentServer();
        updateTvFocusNavigation(); 
    }

    /**
     * Only on TV: when the row is visible and has buttons, the progress bar's down link and the
     * aspect button's up link point at the row; otherwise they point straight at each other, so
     * D-pad focus never aims at a hidden row.
     */
    private void updateTvFocusNavigation() {
        if (!DeviceHelper.isTv(this) || serverScrollContainer == null) return;

        boolean rowVisible = serverScrollContainer.getVisibility() == View.VISIBLE
                && serverSwitchContainer != null
                && serverSwitchContainer.getChildCount() > 0;
        int rowId = serverScrollContainer.getId();

        View progress = findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress);
        View aspect = findViewById(R.id.aspect);

        if (progress != null) {
            progress.setNextFocusDownId(rowVisible ? rowId : R.id.aspect);
        }
        if (aspect != null) {
            aspect.setNextFocusUpId(rowVisible ? rowId : com.google.android.exoplayer2.ui.R.id.exo_progress);
        }
    }

    /**
     * Builds one row button with size and text taken from dimension resources. It is focusable for
     * the D-pad but not focusable in touch mode, so a single touch clicks it instead of first
     * taking focus. On focus it grows to 105% over 150 ms.
     */
    private Button createUIHorizontalButton(String text, boolean isActive) {
        Button btn = new Button(this);
        btn.setText(text);
        float textSizePx = getResources().getDimension(R.dimen.player_server_button_text);
        btn.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx);
        btn.setTextColor(getResources().getColor(android.R.color.white));
        btn.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4));
        btn.setAllCaps(false);
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(false);
        int minWidth = getResources().getDimensionPixelSize(R.dimen.player_server_button_min_width);
        int height = getResources().getDimensionPixelSize(R.dimen.player_server_button_height);
        btn.setMinWidth(minWidth);
        btn.setMinHeight(height);
        // Clearing the tint keeps the theme from recoloring the drawable backgrounds set below.
        btn.setBackgroundTintList(null);
        
        // TV Focus Animations
        btn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150).start();
            } else {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
            }
        });
        
        // Background handling
        if (isActive) {
            btn.setBackgroundResource(R.drawable.bg_server_button_active);
        } else {
            btn.setBackgroundResource(R.drawable.bg_server_button_inactive);
        }
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, height
        );
        params.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        btn.setLayoutParams(params);
        return btn;
    }

    /**
     * Width or height -1 means Auto: size limits are cleared and the bitrate cap is lifted.
     * Otherwise the given size becomes a ceiling, and a known bitrate gets 500,000 bps headroom.
     * For example, 1280x720 at 2,000,000 bps gives a 1280x720 ceiling and a 2,500,000 cap. A
     * bitrate of 0 or less leaves whatever cap was set before.
     */
    private void switchVideoQuality(int width, int height, int bitrate) {
        if (trackSelector == null) return;
        
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        
        if (width == -1 || height == -1) {
            // Auto mode: allow everything
            builder.clearVideoSizeConstraints();
            builder.setMaxVideoBitrate(Integer.MAX_VALUE);
        } else {
            builder.setMaxVideoSize(width, height);
            
            // If bitrate is known, cap the bitrate slightly above it
            if (bitrate > 0) {
                builder.setMaxVideoBitrate(bitrate + 500000); // +500kbps buffer
            }
        }
        trackSelector.setParameters(builder);
    }

    /**
     * Centers the current server's button in the scroll view. For example, a button at left 300
     * and width 100 in an 800-pixel view gives 300 - 400 + 50 = -50, which is clamped to 0.
     */
    private void scrollToCurrentServer() {
        if (serverScrollContainer == null || serverSwitchContainer == null) return;

        if (currentServerIndex >= 0 && currentServerIndex < serverSwitchContainer.getChildCount()) {
            View target = serverSwitchContainer.getChildAt(currentServerIndex);
            int scrollX = target.getLeft() - (serverScrollContainer.getWidth() / 2) + (target.getWidth() / 2);
            serverScrollContainer.smoothScrollTo(Math.max(0, scrollX), 0);
        }
    }

    /**
     * Recolors the existing children by position without rebuilding them: child i is active only
     * when i equals currentServerIndex, so Auto and resolution buttons after the server block
     * always get the inactive background here.
     */
    private void updateServerButtonsUI() {
        for (int i = 0; i < serverSwitchContainer.getChildCount(); i++) {
            View child = serverSwitchContainer.getChildAt(i);
            if (child instanceof Button) {
                Button btn = (Button) child;
                btn.setBackgroundTintList(null);
                if (i == currentServerIndex) {
                    btn.setBackgroundResource(R.drawable.bg_server_button_active);
                } else {
                    btn.setBackgroundResource(R.drawable.bg_server_button_inactive);
                }
            }
        }
        scrollToCurrentServer();
    }

    /**
     * Only streams marked live by buildMediaSource are touched. With an unknown or zero duration
     * the timeline row is hidden whatever the controller does; with a known duration it follows
     * the controller's visibility.
     */
    private void updateTimelineForLiveStream(int visibility) {
        if (!isLiveStream || styledPlayerView == null) return;
        
        // The timeline row lives inside the player's controller layout
        View timelineRow = styledPlayerView.findViewById(R.id.timeline_row);
        if (timelineRow == null) return;
        
        // A missing player counts as an unknown duration, so the row is hidden.
        long duration = exoPlayer != null ? exoPlayer.getDuration() : C.TIME_UNSET;
        boolean canShowTimeline = duration != C.TIME_UNSET && duration > 0;
        
        if (!canShowTimeline) {
            // Hide for live streams with no duration
            timelineRow.setVisibility(View.GONE);
        } else {
            // Follow the controller visibility when a duration is known
            timelineRow.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    private void updateServerStatus() {
    }

    /**
     * Cancels any earlier hide first so only one is pending. After five seconds it hides both
     * containers and refreshes the TV focus links, even if the controller is still visible.
     */
    private void scheduleServerButtonsHide() {
        if (serverButtonsHandler == null) {
            return;
        }
        cancelServerButtonsHide();
        serverButtonsHideRunnable = () -> {
            if (serverScrollContainer != null) {
                serverScrollContainer.setVisibility(View.GONE);
            }
            if (serverSwitchContainer != null) {
                serverSwitchContainer.setVisibility(View.GONE);
            }
            updateTvFocusNavigation();
        };
        serverButtonsHandler.postDelayed(serverButtonsHideRunnable, SERVER_BUTTONS_HIDE_DELAY_MS);
    }

    private void cancelServerButtonsHide() {
        if (serverButtonsHandler != null && serverButtonsHideRunnable != null) {
            serverButtonsHandler.removeCallbacks(serverButtonsHideRunnable);
        }
    }

    /**
     * Creates the whole playback stack anew on every call, replacing the data source factory,
     * track selector, delay processor and player fields, which retryLoad relies on. It then
     * attaches listeners and starts playCurrentServer once a video surface exists.
     */
    private void buildExoPlayer() {
        // Use OkHttpDataSource for stream requests
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        
        // The intent's user agent wins; without one the stored preference value is used.
        OkHttpDataSource.Factory httpDataSourceFactory = new OkHttpDataSource.Factory(okHttpClient)
                .setUserAgent(userAgent != null ? userAgent : appPreferences.getUserAgentOnline());
        
        // Setup default headers
        Map<String, String> defaultHeaders = new HashMap<>();
        if (!TextUtils.isEmpty(httpReferer)) {
            defaultHeaders.put("Referer", httpReferer);
            Log.d(TAG, "Adding Referer header: " + httpReferer);
        }
        if (!TextUtils.isEmpty(httpOrigin)) {
            defaultHeaders.put("Origin", httpOrigin);
            Log.d(TAG, "Adding Origin header: " + httpOrigin);
        }
        // The two Accept headers are added on every call, so the map is never empty and the
        // request properties below are always set.
        defaultHeaders.put("Accept", "*/*");
        defaultHeaders.put("Accept-Language", "en-US,en;q=0.9");
        
        if (!defaultHeaders.isEmpty()) {
            httpDataSourceFactory.setDefaultRequestProperties(defaultHeaders);
        }

        // Create DataSource factory
        dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), httpDataSourceFactory);

        // A new selector starts with default parameters; videoTracks and currentVideoTrackIndex
        // are not reset here and are refreshed by the next onTracksChanged.
        trackSelector = new DefaultTrackSelector(this);
        
        // Initialize Audio Delay Processor
        audioDelayProcessor = new AudioDelayProcessor();
        
        // Custom Renderer to inject Audio Processor
        RenderersFactory renderersFactory = new DefaultRenderersFactory(this) {
            // The sink the factory passes in is ignored: each audio renderer built by super gets a
            // new DefaultAudioSink whose only processor is audioDelayProcessor, so all decoded
            // audio passes through it.
            @Override
            protected void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, 
                    boolean enableDecoderFallback, AudioSink audioSink, 
                    Handler eventHandler, AudioRendererEventListener eventListener, 
                    ArrayList<Renderer> out) {
                
                AudioProcessor[] audioProcessors = new AudioProcessor[]{audioDelayProcessor};
                AudioSink defaultAudioSink = new DefaultAudioSink.Builder()
                        .setAudioProcessors(audioProcessors)
                        .build();
                
                super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, defaultAudioSink, eventHandler, eventListener, out);
            }
        };
        
        // Build ExoPlayer instance with the custom renderers factory
        exoPlayer = new ExoPlayer.Builder(this, renderersFactory)
                .setTrackSelector(trackSelector)
                .build();

        styledPlayerView.setPlayer(exoPlayer);
        // Playback starts in FILL mode; setAspectRatioPlayer cycles onward from here.
        styledPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        
        // Setup controller visibility listener
        styledPlayerView.setControllerVisibilityListener(new StyledPlayerView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Show/Hide the row (only if it holds at least two buttons)
                if (serverScrollContainer != null && serverSwitchContainer != null && serverSwitchContainer.getChildCount() >= 2) {
                    serverScrollContainer.setVisibility(visibility);
                    serverSwitchContainer.setVisibility(visibility);
                }

                // Each time the controller appears, the row gets a fresh five-second hide timer;
                // hiding the controller cancels it.
                if (visibility == View.VISIBLE) {
                    scheduleServerButtonsHide();
                } else {
                    cancelServerButtonsHide();
                }
                
                // Update timeline visibility for live streams
                updateTimelineForLiveStream(visibility);
                updateTvFocusNavigation();

                // Restore control backgrounds when the controller appears
                if (visibility == View.VISIBLE) {
                    // Reapplies the focus backgrounds each time the controller shows; this is the
                    // same id set styled by setupTvControls, except that quality_selector is left
                    // out.
                    int[] icons = {R.id.jump_backward, R.id.jump_forward, R.id.cast, R.id.exo_settings, R.id.pip_button, R.id.aspect};
                    for (int id : icons) {
                        View v = findViewById(id);
                        if (v != null) {
                            v.setBackgroundResource(R.drawable.bg_player_icon_focus);
                        }
                    }
                    // Special handling for the Play/Pause round button
                    View pb = findViewById(com.google.android.exoplayer2.ui.R.id.exo_play_pause);
                    if (pb != null) pb.setBackgroundResource(R.drawable.bg_player_control_button);
                }
            }
        });

        styledPlayerView.setVisibility(View.VISIBLE);
        
        // Start playback only after surface is ready
        if (styledPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) styledPlayerView.getVideoSurfaceView();
            SurfaceHolder holder = surfaceView.getHolder();
            
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                Log.d(TAG, "Surface already valid, starting playback");
                playCurrentServer();
            } else {
                Log.d(TAG, "Waiting for surface to be created...");
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        Log.d(TAG, "Surface created, starting playback");
                        // Only the first surface starts playback; a later one keeps the place.
                        holder.removeCallback(this);
                        playCurrentServer();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        Log.d(TAG, "Surface changed: " + width + "x" + height);
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        Log.d(TAG, "Surface destroyed");
                    }
                });
            }
        } else {
            // TextureView or other - just start
            styledPlayerView.post(() -> {
                Log.d(TAG, "Starting playback with delay (TextureView)");
                playCurrentServer();
            });
        }

        // Player listener
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                String stateName = "UNKNOWN";
                switch (state) {
                    case Player.STATE_IDLE: stateName = "IDLE"; break;
                    case Player.STATE_BUFFERING: stateName = "BUFFERING"; break;
                    case Player.STATE_READY: stateName = "READY"; break;
                    case Player.STATE_ENDED: stateName = "ENDED"; break;
                }
                Log.d(TAG, "Player state changed: " + stateName + " (" + state + ")");
                
                // The spinner shows only in STATE_BUFFERING; any other state hides it.
                progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                if (state == Player.STATE_READY) {
                    // Reaching READY restores the full retry budget. For example, a server that
                    // plays and later fails can again trigger up to three automatic switches.
                    retryCount = 0;
                    updateServerStatus();
                    // Show timeline when a duration is known, hide for live streams with no duration
                    updateTimelineForLiveStream(styledPlayerView.isControllerFullyVisible() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                Log.d(TAG, "First video frame rendered!");
                // Log surface info
                if (styledPlayerView != null) {
                    Log.d(TAG, "Player view visibility: " + styledPlayerView.getVisibility());
                    Log.d(TAG, "Player view dimensions: " + styledPlayerView.getWidth() + "x" + styledPlayerView.getHeight());
                }
                // Hide progress bar
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Log.d(TAG, "Video size changed: " + videoSize.width + "x" + videoSize.height);
                Log.d(TAG, "Video pixel aspect ratio: " + videoSize.pixelWidthHeightRatio);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Log.d(TAG, "Surface size changed: " + width + "x" + height);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Log.d(TAG, "========== AVAILABLE TRACKS ==========");
                Log.d(TAG, "Total Track Groups: " + tracks.getGroups().size());
                
                List<TrackInfo> newVideoTracks = new ArrayList<>();
                
                // The list is read from the selector's mapped track info rather than the callback
                // argument, covering every track in groups mapped to video renderers.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                        if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(rendererIndex);
                            for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                                TrackGroup group = groups.get(groupIndex);
                                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                                    Format format = group.getFormat(trackIndex);
                                    // Tracks without a known height, whose height is not positive,
                                    // are left out of the quality list.
                                    if (format.height > 0) {
                                        TrackInfo info = new TrackInfo();
                                        info.groupIndex = groupIndex;
                                        info.trackIndex = trackIndex;
                                        info.height = format.height;
                                        info.width = format.width;
                                        info.bitrate = format.bitrate;
                                        // The label drops the kbps part when the bitrate is
                                        // unknown. For example, height 1080 at 4,500,000 bps gives
                                        // "1080p (4500k)", and height 720 with no bitrate gives
                                        // "720p".
                                        int bitrateKbps = format.bitrate > 0 ? format.bitrate / 1000 : 0;
                                        info.name = format.height + "p" + (bitrateKbps > 0 ? " (" + bitrateKbps + "k)" : "");
                                        newVideoTracks.add(info);
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Sort by height descending
                Collections.sort(newVideoTracks, (t1, t2) -> Integer.compare(t2.height, t1.height));
                
                // Only a change in the number of renditions replaces videoTracks and rebuilds the
                // row; a new list of the same size leaves the existing list and buttons in place.
                if (newVideoTracks.size() != videoTracks.size()) {
                    videoTracks = newVideoTracks;
                    // The rebuild is posted to the UI thread because it creates and adds views.
                    runOnUiThread(() -> updateCombinedServerUI());
                }

                Log.d(TAG, "=======================================");
            }

            private String getTrackTypeName(int trackType) {
                switch (trackType) {
                    case C.TRACK_TYPE_AUDIO: return "AUDIO";
                    case C.TRACK_TYPE_VIDEO: return "VIDEO";
                    case C.TRACK_TYPE_TEXT: return "TEXT/SUBTITLE";
                    default: return "UNKNOWN(" + trackType + ")";
                }
            }

            // Logs details, picks a user message for seven error codes, then tries the next server
            // while the retry budget lasts. When switching is not possible, the current server is
            // marked failed, the row is redrawn, and a toast plus the retry dialog are shown.
            @Override
            public void onPlayerError(PlaybackException error) {
                progressBar.setVisibility(View.GONE);
                
                // Guards the lookup in case the index points past the list.
                String currentUrl = currentServerIndex < serverUrls.size() ? serverUrls.get(currentServerIndex) : "N/A";
                
                // Enhanced error logging
                Log.e(TAG, "========================================");
                Log.e(TAG, "PLAYER ERROR - URL: " + currentUrl);
                Log.e(TAG, "Error Message: " + error.getMessage());
                Log.e(TAG, "Error Code: " + error.errorCode + " (" + error.getErrorCodeName() + ")");
                Log.e(TAG, "Server Index: " + currentServerIndex + "/" + serverUrls.size());
                Log.e(TAG, "DRM Protected: " + isDrmProtected);
                Log.e(TAG, "DRM Type: " + drmType);
                Log.e(TAG, "ClearKey ID: " + (clearKeyId != null ? clearKeyId : "null"));
                Log.e(TAG, "ClearKey Key Set: " + (clearKeyKey != null && !clearKeyKey.isEmpty()));
                Log.e(TAG, "HTTP Referer: " + httpReferer);
                Log.e(TAG, "HTTP Origin: " + httpOrigin);
                
                // Log cause chain
                Throwable cause = error.getCause();
                if (cause != null) {
                    Log.e(TAG, "Error Cause: " + cause.getClass().getName() + " - " + cause.getMessage());
                    Throwable rootCause = cause.getCause();
                    if (rootCause != null) {
                        Log.e(TAG, "Root Cause: " + rootCause.getClass().getName() + " - " + rootCause.getMessage());
                    }
                }
                Log.e(TAG, "========================================");
                
                // User-friendly error message
                String errorMessage = "Failed to play stream: " + error.getErrorCodeName();
                
                // Specific DRM errors
                if (error.errorCode == 6004) {
                    // License acquisition failed
                    errorMessage = "DRM License Error: Failed to acquire license.\n\n" +
                                   "License URL:\n" + (drmLicenseUrl != null ? drmLicenseUrl : "not set") + "\n\n" +
                                   "Possible causes:\n" +
                                   "1. Wrong license URL - Try these Intigral formats:\n" +
                                   "   • https://widevine.intigral.net/license\n" +
                                   "   • https://drm.intigral.net/widevine\n" +
                                   "   • https://wv.intigral-ott.net/license\n\n" +
                                   "2. Authentication required - Add headers:\n" +
                                   "   • Header: Authorization\n" +
                                   "   • Value: Bearer YOUR_TOKEN\n\n" +
                                   "3. Contact Intigral for correct license URL";
                } else if (error.errorCode == 6001) {
                    // DRM scheme unsupported
                    String licenseUrl = getIntent().getStringExtra(EXTRA_PLAYER_DRM_LICENSE_URL);
                    // Scheme-unsupported errors give a setup hint when the intent has no license
                    // URL, and a device-support message when one was supplied.
                    if (TextUtils.isEmpty(licenseUrl)) {
                        errorMessage = "DRM Error: Widevine license URL is missing.\n\n" +
                                       "This content requires a Widevine license server.\n" +
                                       "Please add the license URL in channel settings:\n" +
                                       "• License URL: https://drm.server.com/license\n\n" +
                                       "Contact your content provider for the license URL.";
                    } else {
                        errorMessage = "DRM Error: This DRM scheme is not supported on this device.\n\n" +
                                       "Widevine Level 1 may be required for this content.";
                    }
                } else if (error.errorCode == 6002) {
                    // DRM provisioning failed
                    errorMessage = "DRM Error: Device provisioning failed. Please restart the app.";
                } else if (error.errorCode == 6003) {
                    // DRM content error
                    errorMessage = "DRM Error: Content cannot be decrypted. Invalid license or corrupted data.";
                } else if (error.errorCode == 2001) {
                    // Connection failed
                    errorMessage = "Connection Error: Failed to connect to the server.\n\n" +
                                   "URL: " + currentUrl + "\n\n" +
                                   "Possible causes:\n" +
                                   "1. SSL/TLS compatibility issue (common on Android TV)\n" +
                                   "2. The Cloudflare Worker URL may be blocked\n" +
                                   "3. Your internet connection\n\n" +
                                   "Try:\n" +
                                   "• Check if URL works in browser\n" +
                                   "• Use HTTP instead of HTTPS\n" +
                                   "• Check DNS settings on your TV";
                } else if (error.errorCode == 2004) {
                    // Invalid response code
                    errorMessage = "Server Error: The server returned an error.\n\n" +
                                   "The stream URL may be invalid or expired.";
                } else if (error.errorCode == 1003) {
                    // Timeout
                    errorMessage = "Timeout Error: The server took too long to respond.\n\n" +
                                   "Please check your internet connection or try again later.";
                }
                
                // Try next server (but only if not already auto-switching)
                if (!isAutoSwitching && retryCount < MAX_RETRY_COUNT) {
                    // With three servers: an error on server 0 makes retryCount 1 and starts
                    // server 1; an error there makes it 2 and starts server 2; an error on server
                    // 2 wraps to index 0, so switchToNextServer returns false and the code falls
                    // through to the dialog.
                    retryCount++;
                    failedServers.add(currentServerIndex);
                    
                    // On a successful switch the row is redrawn to show the failure mark, and the
                    // error message is not shown.
                    if (switchToNextServer()) {
                        updateCombinedServerUI();
                        return;
                    }
                }
                
                // All servers failed or max retries reached
                failedServers.add(currentServerIndex);
                updateCombinedServerUI();
                Toast.makeText(ActivityPlayerExo.this, errorMessage, Toast.LENGTH_LONG).show();
                buildErrorAlert();
            }
        });
    }

    /**
     * Starts whichever server currentServerIndex names. It clears quality overrides and size and
     * bitrate limits, builds the MediaItem and a matching source, then replaces the playlist,
     * prepares and plays. Clearing the limits on each start means a quality chosen on the previous
     * server does not carry over.
     */
    private void playCurrentServer() {
        if (currentServerIndex >= serverUrls.size()) {
            Log.e(TAG, "Invalid server index");
            return;
        }

        String streamURL = serverUrls.get(currentServerIndex);
        
        Log.d(TAG, "========================================");
        Log.d(TAG, "PLAYING SERVER " + currentServerIndex);
        Log.d(TAG, "URL: " + streamURL);
        Log.d(TAG, "URL Protocol: " + (streamURL.startsWith("https:") ? "HTTPS" : streamURL.startsWith("http:") ? "HTTP" : "OTHER"));
        Log.d(TAG, "DRM Protected: " + isDrmProtected + ", Type: " + drmType);
        Log.d(TAG, "HTTP Referer: " + httpReferer);
        Log.d(TAG, "HTTP Origin: " + httpOrigin);
        Log.d(TAG, "========================================");
        
        if (streamURL == null || streamURL.trim().isEmpty()) {
            Log.e(TAG, "ERROR: Stream URL is null or empty!");
            Toast.makeText(this, "Error: Invalid stream URL", Toast.LENGTH_LONG).show();
            return;
        }
        
        // Warn if the URL has spaces
        if (streamURL.contains(" ")) {
            Log.w(TAG, "WARNING: Stream URL contains spaces! URL encoding may be needed.");
        }
        
        // Check for Cloudflare worker URL
        if (streamURL.contains("workers.dev")) {
            Log.d(TAG, "Cloudflare Worker URL detected - this requires proper SSL/TLS support");
        }

        // Ensure player view is visible
        if (styledPlayerView != null) {
            // The player view and its surface view are forced visible before media is set, so the
            // first frame has a shown surface to render into.
            styledPlayerView.setVisibility(View.VISIBLE);
            if (styledPlayerView.getVideoSurfaceView() != null) {
                styledPlayerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
            }
        }

        // Reset any previous track overrides and quality constraints
        if (trackSelector != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .clearSelectionOverrides()
                    .clearVideoSizeConstraints()
                    .setMaxVideoBitrate(Integer.MAX_VALUE));
        }

        MediaItem mediaItem = buildMediaItem(streamURL);
        Log.d(TAG, "MediaItem created with URI: " + mediaItem.localConfiguration.uri);
        if (mediaItem.localConfiguration.drmConfiguration != null) {
            Log.d(TAG, "MediaItem has DRM config, UUID: " + mediaItem.localConfiguration.drmConfiguration.uuid);
        } else {
            Log.d(TAG, "MediaItem has NO DRM config");
        }
        
        Log.d(TAG, "Creating MediaSource...");
        MediaSource mediaSource = buildMediaSource(mediaItem, streamURL);
        
        Log.d(TAG, "Setting MediaSource to player...");
        // setMediaSource replaces whatever was loaded, and prepare must follow it before playback
        // can start.
        exoPlayer.setMediaSource(mediaSource);
        
        Log.d(TAG, "Preparing player...");
        exoPlayer.prepare();
        
        Log.d(TAG, "Starting playback...");
        exoPlayer.setPlayWhenReady(true);

        updateServerStatus();
    }

    /**
     * Picks the source type from the URL and returns a factory-built source. DASH and HLS get the
     * retry policy and, when the DRM configuration is complete, a session manager provider. RTSP
     * uses its own factory, and everything else is played as a progressive file.
     */
    private MediaSource buildMediaSource(MediaItem mediaItem, String streamURL) {
        // The library infers the type from the URI's scheme and file extension, returning
        // TYPE_OTHER when neither matches.
        int type = Util.inferContentType(Uri.parse(streamURL));

        boolean isIptvPortFormat = streamURL.matches(".*://[^/]+:\\d+/[^/]+/[^/]+/\\d+.*");
        boolean isLiveStreamUrl = streamURL.contains("/live/") || streamURL.contains("/stream/") || 
                                   streamURL.contains(":8080/") || streamURL.contains(":8000/");

        // Updated on every server start, so the live flag always describes the URL loaded last.
        this.isLiveStream = isLiveStreamUrl;

        // Facebook/social media URLs are never forced to HLS
        String lowerUrlCheck = streamURL.toLowerCase();
        // URLs on the listed social-video hosts are never forced to HLS, even when they match the
        // live or wrapper patterns.
        boolean isFacebookUrl = lowerUrlCheck.contains("facebook.com") ||
                                lowerUrlCheck.contains("fb.watch") ||
                                lowerUrlCheck.contains("fb.gg") ||
                                lowerUrlCheck.contains("fb.me") ||
                                lowerUrlCheck.contains("fb.com") ||
                                lowerUrlCheck.contains("fblive");

        // .php wrapper URLs that look like HLS streams are played as HLS
        boolean isIptvPhpWrapper = !isFacebookUrl && streamURL.contains(".php?") && 
            (lowerUrlCheck.contains("akotv") || lowerUrlCheck.contains("easybroadcast") || lowerUrlCheck.contains("abr_") ||
             lowerUrlCheck.contains("chunk") || lowerUrlCheck.contains("m3u8") ||
             lowerUrlCheck.contains("/live") || lowerUrlCheck.contains("hls"));

        // Forcing applies only when inference gave TYPE_OTHER, so a URL ending in .mpd or .m3u8
        // keeps its inferred type.
        if ((isIptvPortFormat || isLiveStreamUrl || isIptvPhpWrapper) && type == C.TYPE_OTHER && !isFacebookUrl) {
            Log.d(TAG, "IPTV/Live/PHP wrapper URL detected, forcing HLS mode");
            type = C.TYPE_HLS;
        }

        Log.d(TAG, "Building MediaSource for type: " + type + " (DASH=" + C.TYPE_DASH + ", HLS=" + C.TYPE_HLS + ")");

        switch (type) {
            case C.TYPE_DASH:
                DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(new RetryLoadErrorPolicy());
                // Only use DRM for DASH if we have a valid license server
                if (isDrmProtected && hasValidDrmConfig()) {
                    DrmSessionManagerProvider drmProvider = mediaItem1 -> createDrmSessionManager();
                    dashFactory.setDrmSessionManagerProvider(drmProvider);
                    Log.d(TAG, "DRM SessionManagerProvider set for DASH stream");
                } else if (isDrmProtected) {
                    Log.w(TAG, "DRM is indicated but no valid license/config available");
                }
                return dashFactory.createMediaSource(mediaItem);

            case C.TYPE_HLS:
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(new RetryLoadErrorPolicy());
                // Only use DRM for HLS if we have a valid license server
                if (isDrmProtected && hasValidDrmConfig()) {
                    DrmSessionManagerProvider drmProvider = mediaItem1 -> createDrmSessionManager();
                    hlsFactory.setDrmSessionManagerProvider(drmProvider);
                    Log.d(TAG, "DRM SessionManagerProvider set for HLS stream");
                }
                return hlsFactory.createMediaSource(mediaItem);

            // The RTSP factory opens its own connection rather than using dataSourceFactory, so
            // the OkHttp headers and user agent are not applied and no DRM provider is set.
            case C.TYPE_RTSP:
                return new RtspMediaSource.Factory().createMediaSource(mediaItem);

            // The progressive branch sets no DRM provider.
            case C.TYPE_OTHER:
            default:
                // Use ProgressiveMediaSource for standard files
                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(new RetryLoadErrorPolicy());
                
                return factory.createMediaSource(mediaItem);
        }
    }
    
    /**
     * Requires drmType to name the scheme explicitly. For example, an empty type with a license
     * URL returns false, so no custom provider is set, yet buildMediaItem still attaches a
     * Widevine configuration to the item.
     */
    private boolean hasValidDrmConfig() {
        if ("clearkey".equalsIgnoreCase(drmType)) {
            return !TextUtils.isEmpty(clearKeyJson) || (!TextUtils.isEmpty(clearKeyId) && !TextUtils.isEmpty(clearKeyKey));
        }
        if ("widevine".equalsIgnoreCase(drmType)) {
            return !TextUtils.isEmpty(drmLicenseUrl);
        }
        return false;
    }

    /**
     * Adds DRM configuration only when isDrmProtected. ClearKey, chosen by type or by data, is
     * written as a base64 data: URI used as the license URI; otherwise the license URL becomes a
     * Widevine configuration. An exception is logged and the item is built without DRM.
     */
    private MediaItem buildMediaItem(String streamURL) {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(streamURL));

        if (isDrmProtected) {
            try {
                if ("clearkey".equalsIgnoreCase(drmType) || hasClearKeyData()) {
                    String clearKeyPayload = clearKeyJson;
                    if (TextUtils.isEmpty(clearKeyPayload) && !TextUtils.isEmpty(clearKeyId) && !TextUtils.isEmpty(clearKeyKey)) {
                        clearKeyPayload = buildClearKeyJson(clearKeyId, clearKeyKey);
                    }

                    if (!TextUtils.isEmpty(clearKeyPayload)) {
                        // The JSON's UTF-8 bytes become standard base64 without line breaks, not
                        // base64url, and are appended after the "data:application/json;base64,"
                        // prefix.
                        String dataUri = "data:application/json;base64,"
                                + Base64.encodeToString(clearKeyPayload.getBytes("UTF-8"), Base64.NO_WRAP);
                        MediaItem.DrmConfiguration.Builder drmBuilder = new MediaItem.DrmConfiguration.Builder(CLEARKEY_UUID)
                                .setLicenseUri(Uri.parse(dataUri));
                        builder.setDrmConfiguration(drmBuilder.build());
                        Log.d(TAG, "ClearKey DRM configuration added to MediaItem");
                    }
                } else if (drmLicenseUrl != null && !drmLicenseUrl.isEmpty()) {
                    MediaItem.DrmConfiguration.Builder drmBuilder = new MediaItem.DrmConfiguration.Builder(WIDEVINE_UUID)
                            .setLicenseUri(Uri.parse(drmLicenseUrl));
                    builder.setDrmConfiguration(drmBuilder.build());
                    Log.d(TAG, "Widevine DRM configuration added to MediaItem");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error building DRM configuration: " + e.getMessage());
            }
        }

        return builder.build();
    }

    /**
     * Returns true only when another server was started. It never wraps around: a single server,
     * or the last server in the list, returns false. For example, with three servers and index 1
     * it starts index 2, and from index 2 the next index is 0, so it stops.
     */
    private boolean switchToNextServer() {
        if (serverUrls.size() <= 1) {
            return false;
        }

        isAutoSwitching = true;
        int nextIndex = (currentServerIndex + 1) % serverUrls.size();
        
        // If we've looped back to first server, stop auto-switching
        if (nextIndex == 0) {
            isAutoSwitching = false;
            return false;
        }
        
        switchToServer(nextIndex);
        isAutoSwitching = false;
        return true;
    }

    /**
     * Out-of-range indices are ignored. Otherwise the index is stored first, because
     * playCurrentServer reads it, the player is stopped and emptied, and the new server starts.
     */
    private void switchToServer(int serverIndex) {
        if (serverIndex < 0 || serverIndex >= serverUrls.size()) {
            return;
        }

        currentServerIndex = serverIndex;
        
        // Show immediate feedback
        Toast.makeText(this, "Switching to " + serverNames.get(serverIndex), Toast.LENGTH_SHORT).show();

        // Stop current playback and clear items
        exoPlayer.stop();
        exoPlayer.clearMediaItems(); // Ensure clean state

        // Play the selected server immediately
        playCurrentServer();
    }

    /**
     * Wires click handlers for the controller's custom buttons; each plays the shared press
     * animation before acting. The PiP, settings and cast buttons are checked for null before use.
     */
    private void initControls() {
        // Aspect ratio button
        findViewById(R.id.aspect).setOnClickListener(v -> {
            Utils.animationButton(v);
            setAspectRatioPlayer();
        });

        // Jump backward/forward
        findViewById(R.id.jump_backward).setOnClickListener(v -> {
            Utils.animationButton(v);
            if (exoPlayer != null) {
                // These use the player's own seek increments, which buildExoPlayer leaves at the
                // library defaults, not TV_SEEK_INCREMENT_MS.
                exoPlayer.seekBack();
            }
        });
        
        findViewById(R.id.jump_forward).setOnClickListener(v -> {
            Utils.animationButton(v);
            if (exoPlayer != null) {
                exoPlayer.seekForward();
            }
        });

        // Quality selector
        findViewById(R.id.quality_selector).setOnClickListener(v -> {
            Utils.animationButton(v);
            showQualitySelector();
        });
        
        // PiP Button
        View pipBtn = findViewById(R.id.pip_button);
        if (pipBtn != null) {
            pipBtn.setOnClickListener(v -> {
                Utils.animationButton(v);
                enterPiPMode();
            });
        }

        // Settings button
        View settingsBtn = findViewById(R.id.exo_settings);
        if (settingsBtn != null) {
             settingsBtn.setOnClickListener(v -> {
                Utils.animationButton(v);
                showSettingsMenu(v);
             });
        }
        
        // Cast Button
        View castBtn = findViewById(R.id.cast);
        if (castBtn != null) {
            castBtn.setOnClickListener(v -> {
                Utils.animationButton(v);
                // Open Cast Activity
                Intent intent = new Intent(this, ActivityCast.class);
                startActivity(intent);
            });
        }
    }

    /**
     * Makes the player view and its controls usable with a remote. The controller timeout comes
     * from DeviceHelper, and on TV a touch does not hide the controller. After layout it shows the
     * controller and gives focus to play/pause on TV or to the player view elsewhere.
     */
    private void setupTvControls() {
        boolean isTv = DeviceHelper.isTv(this);
        if (styledPlayerView != null) {
            styledPlayerView.setFocusable(true);
            styledPlayerView.setFocusableInTouchMode(false);
            styledPlayerView.setControllerShowTimeoutMs(DeviceHelper.getControllerTimeoutMs(this));
            styledPlayerView.setControllerHideOnTouch(!isTv); // TV remote should interact with visible controls
            
            // Hide multi-window/time bar for live streams
            if (isLiveStream) {
                styledPlayerView.setShowMultiWindowTimeBar(false);
            }

            // Posted so it runs after layout; skipped when the activity is already finishing or
            // destroyed.
            styledPlayerView.post(() -> {
                if (isFinishing() || isDestroyed()) return;
                styledPlayerView.showController();
                if (isTv) {
                    View playPause = findViewById(com.google.android.exoplayer2.ui.R.id.exo_play_pause);
                    if (playPause != null) {
                        playPause.requestFocus();
                    }
                } else {
                    styledPlayerView.requestFocus();
                }
            });

            // A click on the controller's root area, outside its buttons, hides the controller.
            View controlRoot = styledPlayerView.findViewById(R.id.control_root);
            if (controlRoot != null) {
                controlRoot.setOnClickListener(v -> styledPlayerView.hideController());
            }
        }

        // Handle clicks on the video area to show/hide
        if (styledPlayerView != null) {
            // Tapping the video toggles the controller between fully visible and hidden.
            styledPlayerView.setOnClickListener(v -> {
                if (styledPlayerView.isControllerFullyVisible()) {
                    styledPlayerView.hideController();
                } else {
                    styledPlayerView.showController();
                }
            });
        }
        
        // Make all custom buttons focusable for D-pad navigation
        setFocusableClickTarget(R.id.jump_backward);
        setFocusableClickTarget(com.google.android.exoplayer2.ui.R.id.exo_play_pause);
        setFocusableClickTarget(R.id.jump_forward);
        setFocusableClickTarget(R.id.cast);
        setFocusableClickTarget(R.id.exo_settings);
        setFocusableClickTarget(R.id.pip_button);
        setFocusableClickTarget(R.id.aspect);
        setFocusableClickTarget(R.id.quality_selector);
    }

    /**
     * Missing views are ignored. Each found control becomes clickable and D-pad focusable but not
     * focusable in touch mode, gets its focus background, and grows to 110% over 150 ms when
     * focused.
     */
    private void setFocusableClickTarget(int viewId) {
        View view = findViewById(viewId);
        if (view == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(false);
        view.setClickable(true);

        // Play/Pause uses the round control background, other controls the icon focus background
        if (viewId == com.google.android.exoplayer2.ui.R.id.exo_play_pause) {
            view.setBackgroundResource(R.drawable.bg_player_control_button);
        } else {
            view.setBackgroundResource(R.drawable.bg_player_icon_focus);
        }
        
        // Visual focus animations for TV
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
            } else {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
            }
        });
    }

    /**
     * Only key-down events are remapped, and only when no player control has focus; key-ups and
     * keys aimed at a focused control go through normal dispatch. Returning true consumes the key,
     * so no view sees it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // If a server chip or any player control button is directly focused, let Android's
        // native focus system handle navigation (DPAD between chips, UP/DOWN to rows).
        // Intercepting UP/DOWN here would hijack chip→row and row→chip transitions.
        View focused = getCurrentFocus();
        boolean focusedOnControl = isPlayerControlFocused(focused);
        if (focusedOnControl) {
            return super.dispatchKeyEvent(event);
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The first center or enter press only reveals the controller; once it is fully
                // visible the key reaches the focused view.
                if (styledPlayerView != null && !styledPlayerView.isControllerFullyVisible()) {
                    styledPlayerView.showController();
                    return true;
                }
                return super.dispatchKeyEvent(event);

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right seek by ten seconds and keep the controller on screen.
                seekBy(-TV_SEEK_INCREMENT_MS);
                showPlayerController();
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekBy(TV_SEEK_INCREMENT_MS);
                showPlayerController();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                togglePlayPause();
                showPlayerController();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (exoPlayer != null) exoPlayer.play();
                showPlayerController();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (exoPlayer != null) exoPlayer.pause();
                showPlayerController();
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Back first hides a visible controller; a second press goes to default handling.
                if (styledPlayerView != null && styledPlayerView.isControllerFullyVisible()) {
                    styledPlayerView.hideController();
                    return true;
                }
                return super.dispatchKeyEvent(event);

            // Menu toggles the controller and is always consumed.
            case KeyEvent.KEYCODE_MENU:
                if (styledPlayerView != null) {
                    if (styledPlayerView.isControllerFullyVisible()) {
                        styledPlayerView.hideController();
                    } else {
                        styledPlayerView.showController();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Show controller and let the default focus handling route the key
                showPlayerController();
                return super.dispatchKeyEvent(event);

            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /** Returns true if the currently focused view is a player control (server chip, progress bar or any control button). */
    private boolean isPlayerControlFocused(View focused) {
        if (focused == null) return false;
        // If the focused view is a child of the server row, it's a server chip.
        if (serverSwitchContainer != null && focused.getParent() == serverSwitchContainer) return true;
        // Check by known view IDs for all standard and custom controls:
        int id = focused.getId();
        // Any direct child of the row counts, which covers the server, Auto and resolution buttons
        // alike; the id list matches the controls styled in setupTvControls plus the progress bar.
        return id == R.id.jump_backward
                || id == com.google.android.exoplayer2.ui.R.id.exo_play_pause
                || id == R.id.jump_forward
                || id == R.id.cast
                || id == R.id.exo_settings
                || id == R.id.aspect
                || id == R.id.quality_selector
                || id == R.id.pip_button
                || id == com.google.android.exoplayer2.ui.R.id.exo_progress;
    }

    private void showPlayerController() {
        if (styledPlayerView != null) {
            styledPlayerView.showController();
        }
    }

    private void togglePlayPause() {
        if (exoPlayer == null) return;
        if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        } else {
            exoPlayer.play();
        }
    }

    /**
     * Clamps the target to the media. For example, at 5,000 ms a -10,000 step goes to max(0,
     * -5,000) = 0. The upper clamp is skipped when the duration is unknown, as on many live
     * streams.
     */
    private void seekBy(long offsetMs) {
        if (exoPlayer == null) return;
        long duration = exoPlayer.getDuration();
        long target = Math.max(0, exoPlayer.getCurrentPosition() + offsetMs);
        if (duration != C.TIME_UNSET) {
            target = Math.min(duration, target);
        }
        exoPlayer.seekTo(target);
    }

    /**
     * Programmatically move focus to the currently-active server chip.
     */
    private void focusCurrentServerButton() {
        // Does nothing on an empty row and clamps the index to the last child before requesting
        // focus.
        if (serverSwitchContainer == null || serverSwitchContainer.getChildCount() == 0) return;
        int target = Math.min(currentServerIndex, serverSwitchContainer.getChildCount() - 1);
        View child = serverSwitchContainer.getChildAt(target);
        child.requestFocus();
        scrollToCurrentServer();
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates
     * to 28.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * AspectRatioFrameLayout's five resize modes are numbered 0 to 4, so the modulo wraps:
     * starting from FILL (3) the presses go to ZOOM (4), then FIT (0), and so on.
     */
    private void setAspectRatioPlayer() {
        if (styledPlayerView == null) return;
        
        int currentResizeMode = styledPlayerView.getResizeMode();
        // Cycle through the five resize modes
        int newResizeMode = (currentResizeMode + 1) % 5;
        
        styledPlayerView.setResizeMode(newResizeMode);
    }

    /**
     * Offers the video tracks in a dialog. It lists every track with a known height in the first
     * video renderer's groups and keeps three position-aligned lists: label, group index and track
     * index. Choosing an item pins that track through selectQuality, and Auto removes the pin.
     */
    private void showQualitySelector() {
        if (exoPlayer == null || trackSelector == null) {
            Toast.makeText(this, "Player not ready", Toast.LENGTH_SHORT).show();
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = 
            trackSelector.getCurrentMappedTrackInfo();
        
        if (mappedTrackInfo == null) {
            Toast.makeText(this, "No tracks available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Find video renderer
        int videoRendererIndex = -1;
        // Renderer indices in the mapped info follow the player's renderer order, which is why the
        // player can be asked for each type; the loop stops at the first video renderer.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                videoRendererIndex = i;
                break;
            }
        }

        if (videoRendererIndex == -1) {
            Toast.makeText(this, "No video tracks available", Toast.LENGTH_SHORT).show();
            return;
        }

        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(videoRendererIndex);
        
        if (trackGroups.length == 0) {
            Toast.makeText(this, "No video qualities available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Build list of quality options
        List<String> qualityNames = new ArrayList<>();
        List<Integer> groupIndices = new ArrayList<>();
        List<Integer> trackIndices = new ArrayList<>();

        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                Format format = group.getFormat(trackIndex);
                
                // Only tracks with a known height are listed
                if (format.height > 0) {
                    // An unknown bitrate of -1 divides to 0, so such a track reads like "720p (0
                    // kbps)".
                    String qualityInfo = format.height + "p (" + (format.bitrate / 1000) + " kbps)";
                    qualityNames.add(qualityInfo);
                    groupIndices.add(groupIndex);
                    trackIndices.add(trackIndex);
                }
            }
        }

        if (qualityNames.isEmpty()) {
            Toast.makeText(this, "No video qualities available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Show AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Quality");
        
        String[] items = qualityNames.toArray(new String[0]);
        
        // The listener receives the aligned lists so that the clicked position can be turned back
        // into a group and track.
        builder.setItems(items, new QualityClickListener(this, groupIndices, trackIndices, trackGroups,
                videoRendererIndex, qualityNames));
        
        builder.setNegativeButton("Cancel", null);
        
        // Add "Auto" option
        final int rendererIndex = videoRendererIndex;
        // Auto removes only this renderer's override; any size or bitrate ceiling set from the row
        // stays in place.
        builder.setNeutralButton("Auto", (dialog, which) -> {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = 
                trackSelector.buildUponParameters();
            trackSelector.setParameters(parametersBuilder.clearSelectionOverrides(rendererIndex));
            Toast.makeText(this, "Auto quality selected", Toast.LENGTH_SHORT).show();
        });
        
        builder.show();
    }

    /**
     * Pins the picked quality; called by the quality dialog's QualityClickListener.
     */
    public final void selectQuality(List<Integer> groupIndices,
            List<Integer> trackIndices, TrackGroupArray trackGroups, int videoRendererIndex,
            List<String> qualityNames, DialogInterface dialog, int which) {
        // which is the clicked position, so it indexes all three aligned lists.
        int groupIndex = groupIndices.get(which);
        int trackIndex = trackIndices.get(which);
        
        // Get the track group
        TrackGroup group = trackGroups.get(groupIndex);
        
        // Set the selection override
        DefaultTrackSelector.Parameters.Builder parametersBuilder = 
            trackSelector.buildUponParameters();
        
        DefaultTrackSelector.SelectionOverride override = 
            new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        
        // The override is tied to this exact TrackGroupArray, so the selector applies it only
        // while the renderer's groups are the same; playCurrentServer clears it on the next server
        // start.
        trackSelector.setParameters(parametersBuilder.setSelectionOverride(videoRendererIndex, trackGroups, override));
        
        Toast.makeText(this, "Quality: " + qualityNames.get(which), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Entering PiP triggers onPause synchronously — keep playing in that case
        if (isEnteringPiP || isInPictureInPictureMode()) {
            return; // PiP is active, keep playing
        }
        // Outside PiP the overlay loop stops and playback pauses; onResume turns play-when-ready
        // back on, but not the overlay loop.
        stopBufferSpeedUpdates();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onStop() {
        // Playback pauses on every stop, including when a PiP window is closed.
        super.onStop();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        // Resuming always sets play-when-ready, so playback restarts even if the user had paused
        // before leaving.
        super.onResume();
        // Reset PiP entry flag now that Activity is live/resumed
        isEnteringPiP = false;
        Utils.setFullScreen(this);
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending row hides and the overlay loop are cancelled before the player is released. The
        // exit ad is then shown, and its callback finishes the task. The keep-screen-on flag is
        // cleared last.
        super.onDestroy();
        cancelServerButtonsHide();
        stopBufferSpeedUpdates();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Show the exit interstitial, then finish and remove the task
        if (adManager != null) {
            adManager.showInterstitialExitPlayer(null, () -> {
                finishAndRemoveTask();
            });
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving the app while video is playing, on Android 8.0 and later, enters PiP
        // automatically; the flag is set before entry so that the following onPause keeps playing.
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && 
            exoPlayer != null && exoPlayer.isPlaying()) {
            // Set flag BEFORE PiP entry so onPause knows not to pause the player.
            isEnteringPiP = true;
            PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();
            // The window is always requested at 16:9, whatever the video's own shape.
            Rational aspectRatio = new Rational(16, 9);
            pipBuilder.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(pipBuilder.build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Reset entry flag once PiP ends so lifecycle callbacks work normally again
        if (!isInPictureInPictureMode) {
            isEnteringPiP = false;
        }
        if (isInPictureInPictureMode) {
            styledPlayerView.setUseController(false);
            if (serverSwitchContainer != null) {
                serverSwitchContainer.setVisibility(View.GONE);
            }
            if (serverScrollContainer != null) {
                serverScrollContainer.setVisibility(View.GONE);
            }
            if (getSupportActionBar() != null) getSupportActionBar().hide();
        } else {
            styledPlayerView.setUseController(true);
            updateCombinedServerUI();
        }
    }

    private void buildErrorAlert() {
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose retry,
        // which restarts from the first server, or leave, which finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.player_failed_title)
                .setCancelable(false)
                .setMessage(R.string.player_failed_description)
                .setPositiveButton(R.string.player_retry, (dialog, which) -> retryLoad())
                .setNegativeButton(R.string.player_retry_no, (dialog, which) -> finish())
                .show();
    }

    private void retryLoad() {
        // Restarts from the first server with a full retry budget. failedServers keeps its
        // entries, so earlier failures still show on their buttons, and the player and its whole
        // stack are rebuilt.
        retryCount = 0;
        currentServerIndex = 0;
        if (exoPlayer != null) exoPlayer.release();
        buildExoPlayer();
    }

    private void enterPiPMode() {
        // Manual PiP entry from the controller button; on versions before Android 8.0 only a toast
        // is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Mark as entering PiP so onPause doesn't stop the player
            isEnteringPiP = true;
            PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();
            Rational aspectRatio = new Rational(16, 9);
            pipBuilder.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(pipBuilder.build());
        } else {
            Toast.makeText(this, "Picture-in-Picture not supported on this device version", Toast.LENGTH_SHORT).show();
        }
    }

    private void showSettingsMenu(View anchor) {
        // Two items: id 1 opens the audio-sync dialog, and id 2 is a checkable toggle for the
        // buffer overlay that shows or hides the overlay view and starts or stops its update loop.
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add(0, 1, 0, "Audio Sync Adjustment (+/-)");
        MenuItem streamStatsItem = popup.getMenu().add(0, 2, 1, "Show Live Stats Info");
        streamStatsItem.setCheckable(true);
        streamStatsItem.setChecked(isBufferOverlayVisible);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                showAudioSyncDialog();
                return true;
            } else if (item.getItemId() == 2) {
                isBufferOverlayVisible = !isBufferOverlayVisible;
                item.setChecked(isBufferOverlayVisible);
                View overlay = findViewById(R.id.buffer_speed_overlay);
                if (overlay != null) {
                    overlay.setVisibility(isBufferOverlayVisible ? View.VISIBLE : View.GONE);
                }
                if (isBufferOverlayVisible) {
                    startBufferSpeedUpdates();
                } else {
                    stopBufferSpeedUpdates();
                }
                return true;
            }
            return false;
        });
        popup.show();
    }

    private void showAudioSyncDialog() {
        // Adjusts the processor's delay in 50 ms steps, clamped between 0 and 1000. For example,
        // at 980 a plus press gives 1000, and at 30 a minus press gives 0. Reset sets 0 and closes
        // the dialog without updating the label.
        if (audioDelayProcessor == null) {
            Toast.makeText(this, "Audio Sync is not initialized yet", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Audio Sync Adjustment");
        
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(android.view.Gravity.CENTER);
        layout.setPadding(dpToPx(24), dpToPx(16), dpToPx(24), dpToPx(16));
        
        TextView valueTextView = new TextView(this);
        valueTextView.setTextSize(24);
        valueTextView.setGravity(android.view.Gravity.CENTER);
        valueTextView.setTextColor(getResources().getColor(android.R.color.white));
        long currentOffset = audioDelayProcessor.getDelayMs();
        // The "+" prefix shows for zero and positive values; the buttons never set a negative one.
        valueTextView.setText((currentOffset >= 0 ? "+" : "") + currentOffset + " ms");
        
        LinearLayout buttonsLayout = new LinearLayout(this);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(android.view.Gravity.CENTER);
        buttonsLayout.setPadding(0, dpToPx(16), 0, 0);
        
        Button btnMinus = new Button(this);
        btnMinus.setText("-50 ms");
        btnMinus.setOnClickListener(v -> {
            long currentDelay = audioDelayProcessor.getDelayMs();
            long newDelay = Math.max(0, currentDelay - 50);
            audioDelayProcessor.setDelayMs(newDelay);
            valueTextView.setText((newDelay >= 0 ? "+" : "") + newDelay + " ms");
        });
        
        Button btnPlus = new Button(this);
        btnPlus.setText("+50 ms");
        btnPlus.setOnClickListener(v -> {
            long currentDelay = audioDelayProcessor.getDelayMs();
            long newDelay = Math.min(1000, currentDelay + 50);
            audioDelayProcessor.setDelayMs(newDelay);
            valueTextView.setText((newDelay >= 0 ? "+" : "") + newDelay + " ms");
        });
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(8), 0, dpToPx(8), 0);
        btnMinus.setLayoutParams(params);
        btnPlus.setLayoutParams(params);
        btnMinus.setBackgroundTintList(null);
        btnPlus.setBackgroundTintList(null);
        
        buttonsLayout.addView(btnMinus);
        buttonsLayout.addView(btnPlus);
        
        layout.addView(valueTextView);
        layout.addView(buttonsLayout);
        
        builder.setView(layout);
        
        builder.setPositiveButton("OK", null);
        builder.setNeutralButton("Reset", (dialog, which) -> {
            audioDelayProcessor.setDelayMs(0);
        });
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void startBufferSpeedUpdates() {
        if (bufferSpeedRunnable == null) {
            // The runnable posts itself again each second, so the overlay keeps updating until
            // stopBufferSpeedUpdates removes it.
            bufferSpeedRunnable = new Runnable() {
                @Override
                public void run() {
                    updateBufferSpeedOverlay();
                    bufferSpeedHandler.postDelayed(this, 1000);
                }
            };
        }
        // Removing before posting keeps repeated toggles from starting a second loop.
        bufferSpeedHandler.removeCallbacks(bufferSpeedRunnable);
        bufferSpeedHandler.post(bufferSpeedRunnable);
    }

    private void stopBufferSpeedUpdates() {
        if (bufferSpeedRunnable != null) {
            bufferSpeedHandler.removeCallbacks(bufferSpeedRunnable);
        }
    }

    /**
     * Shows seconds buffered ahead of the playhead and the bandwidth estimate. For example,
     * buffered 12,500 ms at position 10,000 ms gives "Buf: 2.5s", and 3,200,000 bps gives "Speed:
     * 3.20 Mbps". A negative buffer difference is shown as 0.
     */
    private void updateBufferSpeedOverlay() {
        if (exoPlayer == null) return;
        TextView speedTextView = findViewById(R.id.buffer_speed_text);
        if (speedTextView == null) return;

        long bufferedPosition = exoPlayer.getBufferedPosition();
        long currentPosition = exoPlayer.getCurrentPosition();
        double bufferSec = Math.max(0, (bufferedPosition - currentPosition) / 1000.0);

        BandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
        long bitrateBps = bandwidthMeter.getBitrateEstimate();
        double speedMbps = (double) bitrateBps / 1_000_000.0;
        // An estimate of -1 is shown as 0 Mbps instead of a negative value.
        if (bitrateBps == -1L) speedMbps = 0;

        String info = String.format("Buf: %.1fs | Speed: %.2f Mbps", bufferSec, speedMbps);
        speedTextView.setText(info);
    }

    /**
     * One video rendition found in onTracksChanged; the row uses width, height and bitrate for the
     * ceiling and name for the label.
     */
    private static class TrackInfo {
        int groupIndex;
        int trackIndex;
        int height;
        int width;
        int bitrate;
        String name;
    }

    /**
     * Load error policy that allows more retries before a load fails.
     */
    private static final class RetryLoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {
        @Override
        public int getMinimumLoadableRetryCount(int dataType) {
            // Every data type gets five retries before a load error is final; the DASH, HLS and
            // progressive factories all use this policy.
            return 5;
        }
    }

    /**
     * Installs a touch listener that turns vertical swipes into brightness changes on the left
     * half and volume changes on the right half. Mode is decided once per gesture from the start
     * point, and values are computed from the values saved at touch-down, not step by step.
     */
    private void setupSwipeGestures() {
        if (styledPlayerView == null) return;

        styledPlayerView.setOnTouchListener(new View.OnTouchListener() {
            // These fields hold one gesture's state between touch events and are reset on each
            // down, up and cancel.
            private final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            private float startX, startY;
            private int initialVolume;
            private float initialBrightness;
            private boolean isGestureStarted = false;
            private int activeMode = 0;
            private boolean swipeTriggered = false;

            private static final int MODE_NONE = 0;
            private static final int MODE_VOLUME = 1;
            private static final int MODE_BRIGHTNESS = 2;

            // Raw pixels, not dp; the vertical movement must pass this and beat the horizontal
            // movement before a mode is chosen.
            private static final int MIN_SWIPE_DISTANCE = 40;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float x = event.getX();
                float y = event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startX = x;
                        startY = y;
                        if (audioManager != null) {
                            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // A negative window brightness means the window follows the system value,
                        // so the system setting, 0 to 255, is scaled to 0 to 1; for example 128
                        // gives about 0.50. If reading it fails, 0.5 is used.
                        initialBrightness = lp.screenBrightness;
                        if (initialBrightness < 0) {
                            try {
                                int systemBrightness = Settings.System.getInt(
                                        getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS);
                                initialBrightness = systemBrightness / 255.0f;
                            } catch (Exception e) {
                                initialBrightness = 0.5f;
                            }
                        }
                        isGestureStarted = true;
                        activeMode = MODE_NONE;
                        swipeTriggered = false;
                        // Mode is always none here, so touch-down is not consumed and a plain tap
                        // still reaches the player view's own touch handling.
                        return activeMode != MODE_NONE;

                    case MotionEvent.ACTION_MOVE:
                        if (!isGestureStarted) return false;
                        float deltaX = x - startX;
                        // Y is flipped so an upward swipe is positive.
                        float deltaY = startY - y;
                        if (activeMode == MODE_NONE) {
                            // Once set, the mode stays until the finger lifts, so a swipe that
                            // starts on the left stays a brightness swipe wherever it moves.
                            if (Math.abs(deltaY) > MIN_SWIPE_DISTANCE && Math.abs(deltaY) > Math.abs(deltaX)) {
                                int screenWidth = v.getWidth();
                                // Left half controls brightness, right half controls volume
                                if (startX < screenWidth / 2f) {
                                    activeMode = MODE_BRIGHTNESS;
                                } else {
                                    activeMode = MODE_VOLUME;
                                }
                                swipeTriggered = true;
                            }
                        }

                        if (activeMode == MODE_BRIGHTNESS) {
                            float screenHeight = v.getHeight();
                            // The full view height equals the full range. For example, from 0.5, a
                            // 540-pixel upward swipe on a 1080-pixel view adds 0.5, reaching 1.0.
                            // The result is kept between 0.01 and 1.0.
                            float deltaBrightness = (deltaY / screenHeight);
                            float newBrightness = initialBrightness + deltaBrightness;
                            newBrightness = Math.max(0.01f, Math.min(1.0f, newBrightness));
                            WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                            lp2.screenBrightness = newBrightness;
                            getWindow().setAttributes(lp2);
                            showGestureHUD(false, (int)(newBrightness * 100));
                        } else if (activeMode == MODE_VOLUME) {
                            if (audioManager != null) {
                                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                float screenHeight = v.getHeight();
                                // The full view height equals the full volume range. For example,
                                // with a maximum of 15, a 216-pixel upward swipe on a 1080-pixel
                                // view adds 0.2 × 15 = 3 steps.
                                float deltaVol = (deltaY / screenHeight) * maxVolume;
                                int newVolume = initialVolume + Math.round(deltaVol);
                                newVolume = Math.max(0, Math.min(maxVolume, newVolume));
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                                // Integer percent of the maximum; for example 9 of 15 gives 60.
                                int percent = newVolume * 100 / maxVolume;
                                showGestureHUD(true, percent);
                            }
                        }
                        return activeMode != MODE_NONE;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        boolean wasSwipe = swipeTriggered;
                        isGestureStarted = false;
                        activeMode = MODE_NONE;
                        swipeTriggered = false;
                        hideGestureHUDWithDelay();
                        // A finished swipe is consumed so its release does not also count as a
                        // tap; a plain tap returns false.
                        return wasSwipe;
                }
                return activeMode != MODE_NONE;
            }
        });
    }

    /**
     * Looks the HUD views up on first use and gives up quietly if the layout lacks the container.
     * It cancels a pending hide so the HUD stays visible while the finger keeps moving.
     */
    private void showGestureHUD(boolean isVolume, int percent) {
        if (gestureHudContainer == null) {
            gestureHudContainer = findViewById(R.id.gesture_hud_container);
            gestureHudIcon = findViewById(R.id.gesture_hud_icon);
            gestureHudText = findViewById(R.id.gesture_hud_text);
            gestureHudProgress = findViewById(R.id.gesture_hud_progress);
        }

        if (gestureHudContainer == null) return;

        gestureHudContainer.setVisibility(View.VISIBLE);
        
        if (isVolume) {
            gestureHudIcon.setImageResource(R.drawable.ic_volume_up);
            gestureHudText.setText("Volume: " + percent + "%");
        } else {
            gestureHudIcon.setImageResource(R.drawable.ic_brightness);
            gestureHudText.setText("Brightness: " + percent + "%");
        }
        
        gestureHudProgress.setProgress(percent);

        if (hideGestureHudRunnable != null) {
            gestureHudHandler.removeCallbacks(hideGestureHudRunnable);
        }
    }

    /**
     * Hides the HUD one second after the finger lifts; removing first means only the last lift's
     * timer counts.
     */
    private void hideGestureHUDWithDelay() {
        if (hideGestureHudRunnable == null) {
            hideGestureHudRunnable = () -> {
                if (gestureHudContainer != null) {
                    gestureHudContainer.setVisibility(View.GONE);
                }
            };
        }
        gestureHudHandler.removeCallbacks(hideGestureHudRunnable);
        gestureHudHandler.postDelayed(hideGestureHudRunnable, 1000);
    }
}
