/*
 * Runs the startup sequence before the main screen. A forced update check runs first, and its
 * completion callback starts a connection test against GFX.ONLINE_LINK through ConnectionManager.
 * On success the first-run flag is set, and ConsentManager runs first when the result reports GDPR
 * availability. On failure a bottom dialog offers retry or exit. Every path that continues ends in
 * startHomeActivity, which after a fixed delay opens either the home screen or, when EXTRA_UNKNOWN
 * is set, OpenPlayer with the incoming extras.
 */
package com.raldazo.player.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.raldazo.player.AdManager.ConsentManager.ConsentManager;
import com.raldazo.player.AdManager.ConsentManager.ConsentStatus;
import com.raldazo.player.GFX;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.Helper.ConnectionManager;
import com.raldazo.player.Helper.UpdateChecker;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.Interfaces.OnConnectionListener;
import com.raldazo.player.R;

import app.ui.listener.SplashClickListener;

import java.util.Objects;

public class ActivitySplash extends AppCompatActivity {

    /**
     * When the launching intent sets this extra to true, the splash forwards to OpenPlayer instead
     * of ActivityHome.
     */
    public static final String EXTRA_UNKNOWN = "unknown";
    private AppPreferences appPreferences;
    private boolean unknownUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Utils.setFullScreen(this);
        appPreferences = new AppPreferences(getApplicationContext());
        unknownUser = getIntent().getBooleanExtra(EXTRA_UNKNOWN,false);

        UpdateChecker updateChecker = new UpdateChecker(this);
        // The connection test waits for this callback and starts whether or not an update was
        // found; hasUpdate is not read.
        updateChecker.forceCheckForUpdate(new UpdateChecker.UpdateCallback() {
            @Override
            public void onCheckComplete(boolean hasUpdate) {
                proceedAfterUpdateCheck();
            }
        });
    }

    private void proceedAfterUpdateCheck() {
        makeConnection();
    }

    public void makeConnection(){
        ConnectionManager connectionManager = new ConnectionManager(this, GFX.ONLINE_LINK);
        connectionManager.setOnConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnectionSuccessful(boolean isGDPRAvailable) {
                // Set on every successful connection, before the GDPR branch.
                appPreferences.setFirstRun(true);
                if (isGDPRAvailable){
                    buildConsentGDPR();
                }else{
                    startHomeActivity();
                }
            }

            @Override
            public void onConnectionFailed(String error) {
                buildNoConnectionAlert();
                Log.d("splash_log", "onConnectionFailed : "+error);
            }
        });
    }

    private void buildConsentGDPR(){
        ConsentManager consentManager = new ConsentManager(this);
        // Consent success and consent error both lead to the home screen, so a consent failure
        // does not block startup.
        consentManager.setConsentStatus(new ConsentStatus() {
            @Override
            public void ConsentSuccessfully(String status) {
                startHomeActivity();
            }
            @Override
            public void ConsentError(String error) {
                startHomeActivity();
            }
        });
    }

    private void startHomeActivity(){
        // Waits 3000 ms, then starts the next screen and finishes this splash in either branch, so
        // back does not return to it.
        new Handler().postDelayed(() -> {
            if (unknownUser){
                Intent intentHome = new Intent(getApplicationContext(), OpenPlayer.class);
                // putExtras(Intent) copies all extras of the launching intent, including
                // EXTRA_UNKNOWN, so OpenPlayer receives whatever the caller supplied.
                intentHome.putExtras(getIntent());
                startActivity(intentHome);
                finish();
            }else{
                Intent intentHome = new Intent(getApplicationContext(), ActivityHome.class);
                startActivity(intentHome);
                finish();
            }
        },3000);
    }

    private void buildNoConnectionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_no_connection, null);
        builder.setView(view);
        // Not cancelable, so the user has to choose retry or exit.
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        if (!isFinishing()) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        // Handlers are attached whether or not the dialog was shown; the codes 0 and 1 tell
        // SplashClickListener which button was pressed.
        view.findViewById(R.id.tryAgain).setOnClickListener(new SplashClickListener(this, alertDialog, 0));
        view.findViewById(R.id.exit).setOnClickListener(new SplashClickListener(this, alertDialog, 1));

    }

}
