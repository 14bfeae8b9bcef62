/*
 * Loads the app's remote JSON configuration and acts on it. The constructor starts a background
 * thread at once. That thread decrypts adLink, fetches the JSON over HTTP, and caches a successful
 * body in a private file; on a non-200 reply or with no network it reads that cached file instead.
 * The resulting text is passed to readJSONObject on the UI thread. That method either opens
 * ActivityUpdate and finishes the activity, or copies the ExternalPlayer ad settings into
 * AppPreferences and reports success to the listener. Because the result is posted to the UI
 * thread, a listener set right after construction on the UI thread is in place before
 * readJSONObject runs.
 */
package com.raldazo.player.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;
import android.util.Log;

import com.raldazo.player.Activities.ActivityUpdate;
import com.raldazo.player.GFX;
import com.raldazo.player.Interfaces.OnConnectionListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {
    private final Activity activity;
    private final Context context;
    /**
     * Held encrypted; CipherHelper.decryptMode turns it into the real link only inside the
     * background task.
     */
    private final String adLink;
    /**
     * File name under getFilesDir(), written by writeJsonToFile and read back when the server
     * can't be used.
     */
    private final String ConnectionAdOff = "ConnectionHelper.json";
    private final AppPreferences prefs;
    private URL url;
    /**
     * May stay null; both callbacks are then skipped.
     */
    private OnConnectionListener onConnectionListener;

    public ConnectionManager(Activity activity, String adLink) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.adLink = adLink;
        this.prefs = new AppPreferences(activity.getApplicationContext());

        // The fetch begins here, before the caller can call setOnConnectionListener.
        runThreadConnection();
    }

    private void runThreadConnection() {
        new Thread(() -> {
            String task = doInBackgroundTask();
            // task may be the JSON body, "" or a text starting with "Error:"; anything that isn't
            // a JSON object makes the constructor below throw and ends in onConnectionFailed.
            activity.runOnUiThread(() -> readJSONObject(task));
        }).start();
    }

    protected void readJSONObject(String values) {
        try {
            JSONObject object = new JSONObject(values);
            // Both objects are required; a missing one throws JSONException and nothing is written
            // to prefs.
            JSONObject infoAds = object.getJSONObject(JsonInfo.ExternalPlayer);
            JSONObject redirection = object.getJSONObject(JsonInfo.AppRedirect);

            boolean redirectStatus = redirection.getBoolean(JsonInfo.redirectStatus);
            String redirectLink = redirection.getString(JsonInfo.redirectLink);
            // The same intent, carrying redirectLink, serves both the redirect case and the
            // package mismatch case below.
            Intent intent = new Intent(activity, ActivityUpdate.class);

            intent.putExtra(ActivityUpdate.EXTRA_UPDATE, redirectLink);
            if (redirectStatus) {
                activity.startActivity(intent);
                activity.finish();
            } else {
                // Compares the decoded GFX.PACKAGE_NAME with the package actually running; on a
                // mismatch it goes to the update screen just as a redirect does.
                String currentPackage = decodeBase64(GFX.PACKAGE_NAME);
                if (!currentPackage.equals(activity.getPackageName())) {
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Keys read with getString or getInt are required: a missing one throws
                    // JSONException and goes to onConnectionFailed, after the setters before it
                    // have already applied their values.
                    prefs.setUserAgentOnline(infoAds.getString(JsonInfo.UserAgent));

                    prefs.setBannerNetwork(infoAds.getString(JsonInfo.BannerNetwork));
                    prefs.setInterstitialNetwork(infoAds.getString(JsonInfo.InterstitialNetwork));
                    prefs.setInterstitialNetworkExitPlayer(infoAds.getString(JsonInfo.InterstitialExitPlayer));
                    prefs.setIntervalClick(infoAds.getInt(JsonInfo.AdTIntervalClick));

                    prefs.setAdMobBanner(infoAds.getString(JsonInfo.BannerAdMob));
                    prefs.setAdMobInterstitial(infoAds.getString(JsonInfo.InterstitialAdMob));
                    prefs.setFacebookBanner(infoAds.getString(JsonInfo.BannerFacebook));
                    prefs.setFacebookInterstitial(infoAds.getString(JsonInfo.InterstitialFacebook));
                    prefs.setApplovinBanner(infoAds.getString(JsonInfo.BannerApplovin));
                    prefs.setApplovinInterstitial(infoAds.getString(JsonInfo.InterstitialApplovin));
                    prefs.setIronSourceKey(infoAds.getString(JsonInfo.IronSourceKey));
                    // optString with "0" makes these two keys optional, matching the "0" default
                    // their getters use.
                    prefs.setStartappAppId(infoAds.optString(JsonInfo.StartappAppId, "0"));
                    prefs.setAdMobTestMode(infoAds.optString(JsonInfo.AdMobTestMode, "0"));

                    // Reads back the values just applied, which apply() makes visible at once;
                    // equalsIgnoreCase means "AdMob" or "ADMOB" also count.
                    boolean isGDPRAvailable = prefs.getBannerNetwork().equalsIgnoreCase("admob")
                            || prefs.getInterstitialNetwork().equalsIgnoreCase("admob");

                    if (onConnectionListener != null)
                        onConnectionListener.onConnectionSuccessful(isGDPRAvailable);
                }
            }
        } catch (JSONException e) {
            if (onConnectionListener != null)
                onConnectionListener.onConnectionFailed(e.getMessage());
        }
    }

    private String decodeBase64(String values) {
        // Base64.DEFAULT accepts line breaks in the input; the bytes become a String in the
        // platform charset, UTF-8 on Android.
        byte[] valueDecoded = Base64.decode(values.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return new String(valueDecoded);
    }

    private String doInBackgroundTask() {
        Log.d("ConnectionManager", "=== Starting connection task ===");

        // Same path that openFileOutput(ConnectionAdOff) writes to in writeJsonToFile.
        File file = new File(context.getFilesDir().getPath() + "/" + ConnectionAdOff);
        Log.d("ConnectionManager", "Cache file path: " + file.getAbsolutePath());
        Log.d("ConnectionManager", "Cache file exists: " + file.exists());

        // Only cellular or Wi-Fi counts as online; see checkConnection.
        if (checkConnection()) {
            Log.d("ConnectionManager", "Network connection available");
            HttpURLConnection connection = null;
            try {
                String currentLink = CipherHelper.decryptMode(adLink);
                Log.d("ConnectionManager", "URL decrypted");
                url = new URL(currentLink);
            } catch (MalformedURLException e) {
                Log.e("ConnectionManager", "MalformedURLException: " + e.getMessage());
                // Errors are returned as text, not thrown, so they reach readJSONObject and fail
                // there as invalid JSON.
                return "Error: " + e.getMessage();
            }
            try {
                Log.d("ConnectionManager", "Opening connection...");
                connection = (HttpURLConnection) url.openConnection();
                // 15 s read and 10 s connect limits; a timeout is an IOException and is caught
                // below.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");

                Log.d("ConnectionManager", "Connecting to server...");
                int responseCode = connection.getResponseCode();
                Log.d("ConnectionManager", "Response code: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.d("ConnectionManager", "HTTP OK - reading response");
                    InputStream inputStream = connection.getInputStream();
                    // save is true, so a successful body replaces the cached file before it is
                    // returned.
                    String result = buffToString(new InputStreamReader(inputStream), true);
                    Log.d("ConnectionManager", "Response length: " + result.length());
                    return result;
                } else {
                    Log.w("ConnectionManager", "HTTP Error: " + responseCode);
                    // A non-200 reply falls back to the last cached body when one exists.
                    if (file.exists()) {
                        Log.d("ConnectionManager", "Loading from cache file");
                        // A FileNotFoundException here is an IOException and is handled by the
                        // catch below.
                        return buffToString(new FileReader(file), false);
                    }
                    return "Error: HTTP " + responseCode;
                }
            } catch (IOException e) {
                Log.e("ConnectionManager", "IOException: " + e.getMessage());
                return "Error: " + e.getMessage();
            } finally {
                if (connection != null) connection.disconnect();
            }
        } else {
            Log.w("ConnectionManager", "No network connection available");
            if (file.exists()) {
                Log.d("ConnectionManager", "Loading from cache file (no network)");
                try {
                    // save is false, so reading the cache never rewrites it.
                    return buffToString(new FileReader(file), false);
                } catch (FileNotFoundException e) {
                    Log.e("ConnectionManager", "FileNotFoundException: " + e.getMessage());
                }
            }
        }
        Log.e("ConnectionManager", "Returning empty string");
        // Reached when offline and no cache file can be read; an empty string also fails JSON
        // parsing, so the listener gets onConnectionFailed.
        return "";
    }

    private String buffToString(Reader ourReader, boolean save) {
        // Lines are joined without separators; valid JSON holds no raw newlines inside strings, so
        // parsing is unaffected.
        try (BufferedReader reader = new BufferedReader(ourReader)) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) result.append(line);
            if (save) writeJsonToFile(result.toString());
            return result.toString();
        } catch (IOException e) {
            // The exception text is returned as if it were the body, and then fails JSON parsing
            // downstream.
            return e.toString();
        }
    }

    private void writeJsonToFile(String data) {
        // MODE_PRIVATE replaces the whole file; write errors are ignored, so caching is best
        // effort.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(ConnectionAdOff, Context.MODE_PRIVATE))) {
            outputStreamWriter.write(data);
        } catch (IOException ignore) {
        }
    }

    private boolean checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                // A network with neither cellular nor Wi-Fi transport, such as Ethernet, counts as
                // offline and sends the task to the cache branch.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        }
        return false;
    }

    public void setOnConnectionListener(OnConnectionListener onConnectionListener) {
        this.onConnectionListener = onConnectionListener;
    }
}
