/*
 * Acts as the app's main menu once privacy consent has been given. onCreate checks the stored
 * acceptance flag. When it is set, the screen is wired through initContent, an in-app review is
 * requested and a forced update check runs. Otherwise a non-cancelable privacy dialog appears,
 * whose accept and deny buttons are handled by PrivacyConsentClickListener. initContent builds the
 * ads and connects the buttons to the add, list and cast screens, the navigation drawer and its
 * menu, and the exit button.
 */
package com.raldazo.player.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.raldazo.player.AdManager.AdManager;
import com.raldazo.player.GFX;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.Helper.UpdateChecker;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.R;

import app.ui.listener.PrivacyConsentClickListener;

import java.util.Objects;

public class ActivityHome extends AppCompatActivity {

    private AdManager adManager;
    private DrawerLayout drawerLayout;
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        appPreferences = new AppPreferences(getApplicationContext());
        // Created before the consent check so it already exists whenever initContent runs.
        adManager = new AdManager(this);

        if (appPreferences.isAcceptPolicy()) {
            initContent();
            Utils.inAppReview(this);
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.forceCheckForUpdate();
        }else{
            buildPrivacyAlert();
        }
    }

    /**
     * Must run after setContentView because every handler is attached through findViewById; it
     * also builds the banner and the interstitial that the cast button uses.
     */
    public void initContent() {
        adManager.buildBanner();
        adManager.buildInterstitial(true);

        // The add and list buttons open their screens directly; only the cast button waits for the
        // interstitial.
        findViewById(R.id.addStreamURL).setOnClickListener(v -> {
            Utils.animationButton(v);
            Intent intent = new Intent(getApplicationContext(), ActivityAddChannel.class);
            startActivity(intent);
        });

        findViewById(R.id.streamList).setOnClickListener(v -> {
            Utils.animationButton(v);
            Intent intent = new Intent(getApplicationContext(), ActivityList.class);
            startActivity(intent);
        });

        findViewById(R.id.castTV).setOnClickListener(v -> {
            Utils.animationButton(v);
            Intent intent = new Intent(getApplicationContext(), ActivityCast.class);
            // Falls back to a direct start when no AdManager exists; otherwise the activity starts
            // from the callback given to showInterstitial.
            if (adManager != null){
                adManager.showInterstitial(v, () -> startActivity(intent));
            }else{
                startActivity(intent);
            }
        });

        drawerLayout = findViewById(R.id.main_content);
        ImageButton drawerButton = findViewById(R.id.btn_drawer);
        drawerButton.setOnClickListener(v -> {
            // Toggles the drawer anchored at the start edge, so a press while it is open closes
            // it.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Each handled item closes the drawer and returns true to mark the selection as consumed;
        // any other id returns false.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {

                    int itemId = menuItem.getItemId();
                    if (itemId == R.id.nav_rate) {
                        Utils.setRateApplication(getApplicationContext());
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    } else if (itemId == R.id.nav_contact) {
                        Utils.setContactUs(getApplicationContext(), GFX.EMAIL_CONTACT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    } else if (itemId == R.id.nav_share) {
                        Utils.setShareApplication(getApplicationContext());
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    } else if (itemId == R.id.nav_policy) {
                        startActivity(new Intent(getApplicationContext(), ActivityPrivacy.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        // Zero animation ids suppress the transition into the privacy screen.
                        overridePendingTransition(0, 0);
                        return true;
                    }else{
                        return false;
                    }
                });

        findViewById(R.id.btn_exit).setOnClickListener(v -> {
            Utils.animationButton(v);
            finish();
        });
    }

    private void buildPrivacyAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_privacy, null);
        builder.setView(view);
        // Not cancelable, so back presses and outside taps cannot dismiss it and the user has to
        // use one of its buttons.
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        // Accept and deny share one listener class, told apart by the codes 0 and 1; the policy
        // link only opens ActivityPrivacy and leaves the dialog in place.
        view.findViewById(R.id.privacy_accept).setOnClickListener(new PrivacyConsentClickListener(this, alertDialog, 0));
        view.findViewById(R.id.privacy_link).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), ActivityPrivacy.class)));

        view.findViewById(R.id.privacy_denied).setOnClickListener(new PrivacyConsentClickListener(this, alertDialog, 1));

        // Skips showing when the activity is already finishing, since a dialog cannot be attached
        // to a window that is going away.
        if (!isFinishing()) {
            // The transparent window background lets the inflated layout's own shape show instead
            // of the default dialog frame.
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

}
