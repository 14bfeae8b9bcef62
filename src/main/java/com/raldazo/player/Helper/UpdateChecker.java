/*
 * Checks a JSON update endpoint for a newer version code and, when it finds one, takes the user
 * from a prompt either to an APK download and install or to the Play Store. checkForUpdate runs
 * only if a day has passed since the stored last-check time, while forceCheckForUpdate skips that
 * gate; both start CheckUpdateTask, which fetches and parses the response into UpdateInfo in the
 * background and then compares versions on the UI thread. A newer server version opens
 * showUpdateDialog, whose Update button calls openUpdateUrl, which starts DownloadApkTask or opens
 * the store listing. A downloaded file reaches the installer only after its package name and
 * signatures match the running app. An optional UpdateCallback receives false when no update was
 * offered and true once one was.
 */
package com.raldazo.player.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.raldazo.player.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Instances hold a live Activity because dialogs, layout inflation and runOnUiThread need one, so
 * an instance should not outlive the activity it was built with.
 */
public class UpdateChecker {

    private static final String TAG = "UpdateChecker";
    /**
     * Not final: a setting that points the check at another update server.
     */
    public static String UPDATE_URL = "https://updates.example/api/app-update.php?app=external_player";
    /**
     * Browser fallback for the store listing; openUpdateUrl appends the package name when the
     * market scheme has no handler.
     */
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    // Check interval: 24 hours in milliseconds
    private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000;

    /**
     * Application context used for toasts, preferences, package queries and starting activities;
     * starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which those
     * intents set.
     */
    private Context context;
    /**
     * Hosts the update and download dialogs; showUpdateDialog skips the dialog when this is null
     * or finishing.
     */
    private Activity activity;
    private AppPreferences appPreferences;

    /**
     * hasUpdate is false when the check fails or finds no newer version, and true once a newer
     * version has been offered, whichever button the user then picks.
     */
    public interface UpdateCallback {
        void onCheckComplete(boolean hasUpdate);
    }

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.appPreferences = new AppPreferences(context);
    }

    /**
     * Check for updates if enough time has passed since last check
     */
    public void checkForUpdate() {
        // Check if we should check for updates
        if (!shouldCheckForUpdate()) {
            Log.d(TAG, "Skipping update check - checked recently");
            return;
        }

        Log.d(TAG, "Starting update check...");
        // The last-check time is written in onPostExecute, so the 24-hour gate restarts when this
        // task finishes, whether it succeeded or failed.
        new CheckUpdateTask().execute();
    }

    /**
     * Force check for updates (ignores time interval)
     */
    public void forceCheckForUpdate() {
        Log.d(TAG, "Forcing update check...");
        Toast.makeText(context, "Checking for updates...", Toast.LENGTH_SHORT).show();
        new CheckUpdateTask().execute();
    }

    /**
     * Force check with callback
     */
    public void forceCheckForUpdate(UpdateCallback callback) {
        Log.d(TAG, "Forcing update check with callback...");
        Toast.makeText(context, "Checking for updates...", Toast.LENGTH_SHORT).show();
        new CheckUpdateTask(callback).execute();
    }

    /**
     * Check if enough time has passed since last update check
     */
    private boolean shouldCheckForUpdate() {
        // Elapsed time must strictly exceed CHECK_INTERVAL, which is 24*60*60*1000 = 86,400,000
        // ms. With a last check at 1,000 and the time now at 86,401,001, the difference is
        // 86,400,001 and a check runs; a difference of exactly 86,400,000 skips it. If the clock
        // moves backwards, the difference is negative and no check runs.
        long lastCheck = appPreferences.getUpdateLastCheck();
        long currentTime = System.currentTimeMillis();

        // Check once per day
        return (currentTime - lastCheck) > CHECK_INTERVAL;
    }

    /**
     * Get current app version code
     */
    private int getCurrentVersionCode() {
        try {
            // From API 28 the version is read through getLongVersionCode, whose low 32 bits hold
            // versionCode; the int cast keeps those bits for the comparison in onPostExecute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .getLongVersionCode();
            } else {
                return context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not get version code: " + e.getMessage());
            // Returning 0 means any server version code above 0 will be treated as newer.
            return 0;
        }
    }

    /**
     * Task to check for updates from server
     */
    private class CheckUpdateTask extends AsyncTask<Void, Void, UpdateInfo> {

        /**
         * Null for the plain and unforced checks; every report goes through a null check.
         */
        private UpdateCallback callback;

        public CheckUpdateTask() {
            this.callback = null;
        }

        public CheckUpdateTask(UpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        protected UpdateInfo doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // UPDATE_URL is read each time a task runs, so a changed value takes effect on the
                // next check.
                URL url = new URL(UPDATE_URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // A connect or read that takes longer than 5 seconds throws, lands in the catch
                // below and ends the check with null.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Accept", "application/json");

                int responseCode = connection.getResponseCode();
                // Any code other than 200 ends the check with null, which onPostExecute reports as
                // no info from the server.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned code: " + responseCode);
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;

                // readLine drops the line breaks, which the JSON parse does not need.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                // Parse JSON
                JSONObject jsonResponse = new JSONObject(response.toString());

                // A missing success flag counts as false.
                boolean success = jsonResponse.optBoolean("success", false);
                if (!success) {
                    Log.e(TAG, "API returned success=false");
                    return null;
                }

                // getJSONObject throws when app_info is missing or is not an object, and the catch
                // turns that into null.
                JSONObject appInfo = jsonResponse.getJSONObject("app_info");

                UpdateInfo updateInfo = new UpdateInfo();
                // A missing version_code reads as 0, which is never greater than an installed
                // version code of 0 or more, so no update is offered.
                updateInfo.versionCode = appInfo.optInt("version_code", 0);
                updateInfo.versionName = appInfo.optString("version_name", "");
                updateInfo.forceUpdate = appInfo.optBoolean("force_update", false);
                updateInfo.updateTitle = appInfo.optString("update_title", "Update Available");
                updateInfo.updateMessage = appInfo.optString("update_message", "");
                updateInfo.changelog = appInfo.optString("changelog", "");
                // Read redirect_url as fallback only. Direct APK download is preferred.
                updateInfo.downloadUrl = appInfo.optString("download_url", appInfo.optString("redirect_url", ""));

                return updateInfo;

            } catch (Exception e) {
                Log.e(TAG, "Error checking for update: " + e.getMessage());
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(UpdateInfo updateInfo) {
            // Save last check time
            appPreferences.setUpdateLastCheck(System.currentTimeMillis());

            // Must run on UI thread
            activity.runOnUiThread(() -> {
                // Null covers every failure in doInBackground: network errors, non-200 codes,
                // success=false and malformed JSON.
                if (updateInfo == null) {
                    Toast.makeText(context, "Update Check: No info from server", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "No update info received - server may be unreachable");
                    if (callback != null) {
                        callback.onCheckComplete(false);
                    }
                    return;
                }

                int currentVersion = getCurrentVersionCode();
                // The version toast appears after every completed check, automatic ones included.
                String versionMsg = "App v" + currentVersion + " vs Server v" + updateInfo.versionCode;
                Toast.makeText(context, versionMsg, Toast.LENGTH_LONG).show();
                Log.d(TAG, versionMsg);

                // An installed 41 against a server 42 offers the update; equal or lower server
                // codes report false.
                boolean hasUpdate = updateInfo.versionCode > currentVersion;

                if (hasUpdate) {
                    Log.d(TAG, "Update available! Showing dialog...");
                    showUpdateDialog(updateInfo, callback);
                } else {
                    Log.d(TAG, "No update available - app is up to date");
                    Toast.makeText(context, "No update needed", Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onCheckComplete(false);
                    }
                }
            });
        }
    }

    /**
     * Show update available dialog
     */
    private void showUpdateDialog(UpdateInfo updateInfo, UpdateCallback callback) {
        // A finishing activity cannot show a dialog, so the update is reported as offered without
        // any UI.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onCheckComplete(true);
            }
            return;
        }

        StringBuilder message = new StringBuilder();
        if (updateInfo.changelog != null && !updateInfo.changelog.isEmpty()) {
            // Each changelog line is trimmed and bulleted, and blank lines are dropped: "Fix A\n\n
            // Fix B " becomes "\n\nWhat's New:\n• Fix A\n• Fix B\n".
            String[] lines = updateInfo.changelog.split("\n");
            message.append("\n\nWhat's New:\n");
            for (String line : lines) {
                if (!line.trim().isEmpty()) {
                    message.append("• ").append(line.trim()).append("\n");
                }
            }
        }

        android.app.Dialog dialog = new android.app.Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only what the inflated layout draws visible.
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        View btnUpdate = view.findViewById(R.id.btn_update);
        View btnLater = view.findViewById(R.id.btn_later);

        tvTitle.setText(updateInfo.updateTitle);
        // The changelog block is appended after the server's message, so an empty message leaves
        // the text starting with the two blank lines.
        tvDescription.setText(updateInfo.updateMessage + message.toString());

        btnUpdate.setOnClickListener(v -> {
            // openUpdateUrl reports the update itself, so the dismiss listener must not report it too.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            openUpdateUrl(updateInfo.downloadUrl, callback);
        });

        // When the update is not forced, Later and cancel each report true. Calling dismiss() does
        // not fire the cancel listener, so Later reports only once.
        if (!updateInfo.forceUpdate) {
            btnLater.setVisibility(View.VISIBLE);
            btnLater.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCheckComplete(true);
                }
            });
            // Back and outside taps report the update as Later does.
            dialog.setOnCancelListener(d -> {
                if (callback != null) {
                    callback.onCheckComplete(true);
                }
            });
        } else {
            // A forced update hides Later; leaving the dialog by any route other than Update
            // reports true through the dismiss listener.
            btnLater.setVisibility(View.GONE);
            dialog.setOnDismissListener(d -> {
                if (callback != null) {
                    callback.onCheckComplete(true);
                }
            });
        }

        // A forced update cannot be closed with back or an outside tap, so its dismiss listener
        // fires only if the dialog is dismissed some other way.
        dialog.setCancelable(!updateInfo.forceUpdate);
        dialog.show();
    }

    /**
     * Takes the download URL as params[0], publishes whole-number percentages from 0 to 100, and
     * returns the verified APK file or null.
     */
    private class DownloadApkTask extends AsyncTask<String, Integer, File> {
        private AlertDialog dialog;
        private ProgressBar progressBar;
        private TextView progressText;

        public DownloadApkTask(AlertDialog dialog, ProgressBar progressBar, TextView progressText) {
            this.dialog = dialog;
            this.progressBar = progressBar;
            this.progressText = progressText;
        }

        @Override
        protected File doInBackground(String... params) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                    return null;
                }

                // getContentLength returns -1 when the size is unknown; progress is then never
                // published and the bar stays at 0.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();
                
                // Use a safe and accessible directory
                File cacheDir = context.getExternalCacheDir();
                if (cacheDir == null) {
                    cacheDir = context.getCacheDir();
                }
                
                // The fixed name in the cache directory means each download replaces the previous
                // file. The internal cache is used when external storage is unavailable.
                File apkFile = new File(cacheDir, "update.apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                output = new FileOutputStream(apkFile);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    if (fileLength > 0) {
                        // total is a long, so total*100 does not overflow; 2,048 of 8,192 bytes
                        // gives 204,800/8,192 = 25.
                        int progress = (int) (total * 100 / fileLength);
                        publishProgress(progress);
                    }
                    output.write(data, 0, count);
                }
                // The stream is closed before verification so the whole file is on disk. It is set
                // to null so the finally block does not close it again.
                output.close();
                output = null;
                // A file that fails the package and signature match is deleted and never reaches
                // the installer.
                if (!isSignedLikeInstalledApp(apkFile)) {
                    Log.e(TAG, "Downloaded APK does not match the installed app package and signature");
                    apkFile.delete();
                    return null;
                }
                return apkFile;
            } catch (Exception e) {
                Log.e(TAG, "Download error: " + e.getMessage(), e);
                return null;
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception ignored) {}
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so the bar and label can be updated directly.
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + "%");
        }

        @Override
        protected void onPostExecute(File apkFile) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null result covers HTTP errors, exceptions and failed verification, and all of
            // them show the same toast.
            if (apkFile != null && apkFile.exists()) {
                installApk(apkFile);
            } else {
                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Open update URL in browser or use direct download
     */
    private void openUpdateUrl(String downloadUrl, UpdateCallback callback) {
        // Use the download URL if present (even if it doesn't have .apk)
        if (downloadUrl != null && !downloadUrl.trim().isEmpty()) {
            // Any non-blank URL is tried, whatever it ends with; a blank one goes straight to the
            // store fallback.
            Log.d(TAG, "Starting direct download from URL: " + downloadUrl);
            
            // Start download with a progress dialog
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setTitle("Downloading Update");
                // Not cancelable, so only DownloadApkTask closes this dialog, in onPostExecute.
                builder.setCancelable(false);
                
                android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
                layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                layout.setGravity(android.view.Gravity.CENTER);
                // Padding values are raw pixels, not density-scaled.
                layout.setPadding(50, 40, 50, 40);
                
                android.widget.ProgressBar progressBar = new android.widget.ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                progressBar.setIndeterminate(false);
                progressBar.setProgress(0);
                android.widget.LinearLayout.LayoutParams pLp = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                progressBar.setLayoutParams(pLp);
                
                android.widget.TextView textView = new android.widget.TextView(activity);
                textView.setText("0%");
                textView.setPadding(0, 10, 0, 0);
                textView.setGravity(android.view.Gravity.CENTER);
                
                layout.addView(progressBar);
                layout.addView(textView);
                builder.setView(layout);
                
                android.app.AlertDialog downloadDialog = builder.create();
                downloadDialog.show();
                
                new DownloadApkTask(downloadDialog, progressBar, textView).execute(downloadUrl);
                
                // true is reported as soon as the download starts, before it succeeds or fails.
                if (callback != null) {
                    callback.onCheckComplete(true);
                }
                return;
            } catch (Exception e) {
                // If building or starting the download throws, the code continues to the store
                // fallback below.
                Log.e(TAG, "Failed to initialize download task: " + e.getMessage());
            }
        }

        // Fallback to Play Store if download URL is empty or failed to start
        String packageName = context.getPackageName();
        Log.d(TAG, "Redirecting to Play Store for package: " + packageName);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // google play app handler by package name
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // play store deeplink failed, open in browser
            Log.w(TAG, "Play Store app not found, opening in browser");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(PLAY_STORE_URL + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        if (callback != null) {
            callback.onCheckComplete(true);
        }
    }

    /**
     * Parses the downloaded archive and requires the same package name as this app and the same
     * signature array as the installed copy. Arrays.equals compares the signatures in order, and
     * an archive with no signatures fails the check.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            Log.e(TAG, "Could not read APK signature: " + e.getMessage());
            return false;
        }
    }

    private void installApk(File apkFile) {
        try {
            // getUriForFile throws when the file lies outside the paths configured for this
            // authority; the catch then logs it and shows a toast.
            Uri apkUri = FileProvider.getUriForFile(context, "com.raldazo.player.provider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI, since the cache file is not
            // shared otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Installation failed: " + e.getMessage(), e);
            Toast.makeText(context, "Failed to start installer: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Data class for update info
     */
    private static class UpdateInfo {
        /**
         * Compared with the installed version code to decide whether an update exists; a missing
         * field defaults to 0.
         */
        int versionCode;
        String versionName;
        boolean forceUpdate;
        String updateTitle;
        String updateMessage;
        String changelog;
        /**
         * Either download_url or redirect_url, and possibly empty, which sends openUpdateUrl to
         * the store.
         */
        String downloadUrl;
    }
}
