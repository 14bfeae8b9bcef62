/*
 * Lists the streams saved in DbStreams and starts playback, editing or deletion of them.
 * adapterList reloads the store into the list field. It then shows either a one-column
 * RecyclerView plus the top-bar add button, or an empty view plus the floating add button. It runs
 * from onCreate and again from onResume, so the list reflects changes made on other screens. A tap
 * on an entry goes through startExoPlayer, which packs the URL, agent and optional DRM settings
 * into intent extras and opens the player after an interstitial. The options callback opens a
 * bottom dialog whose edit and delete actions act on the entry at the tapped position.
 */
package com.raldazo.player.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.player.AdManager.AdManager;
import com.raldazo.player.Adapters.AdapterChannel;
import com.raldazo.player.Helper.DbStreams;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.Interfaces.OnListListener;
import com.raldazo.player.Models.ModelsList;
import com.raldazo.player.Player.ActivityPlayerExo;
import com.raldazo.player.Player.ActivityPlayerWeb;
import com.raldazo.player.R;

import app.ui.listener.AdClosedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivityList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RelativeLayout empty;
    /**
     * Positions reported by the adapter and used by the options dialog index into whichever list
     * adapterList loaded last.
     */
    private List<ModelsList> list = new ArrayList<>();
    private ImageButton addStream;
    private ImageView addStreamBar;
    /**
     * Holds the most recent options dialog so its button handlers can dismiss it.
     */
    private AlertDialog alertDialog;
    private DbStreams dbStreams;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        adManager = new AdManager(this);
        adManager.buildBanner();
        adManager.buildInterstitial(true);

        recyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);
        addStream = findViewById(R.id.btn_add_float);
        addStreamBar = findViewById(R.id.btn_add_bar);

        addStream.setOnClickListener(v -> {
            Utils.animationButton(addStream);
            setAddStream(v);
        });

        addStreamBar.setOnClickListener(v -> {
            Utils.animationButton(addStreamBar);
            setAddStream(v);
        });


        adapterList();

        findViewById(R.id.back).setOnClickListener(v ->{
            Utils.animationButton(v);
            finish();
        });
    }

    /**
     * Both add buttons open ActivityAddChannel without edit extras, so that screen starts in add
     * mode.
     */
    private void setAddStream(View v) {
        Intent intent = new Intent(getApplicationContext(), ActivityAddChannel.class);
        if (adManager != null){
            adManager.showInterstitial(v, new AdClosedListener(this, intent, 0));
        }else{
            startActivity(intent);
        }
    }

    /**
     * Builds a new adapter on each call. Both add buttons are hidden first and then exactly one is
     * shown: the bar button when entries exist, the floating button when the list is empty.
     */
    private void adapterList(){
        dbStreams = new DbStreams(getApplicationContext());
        list = dbStreams.getStreamList();
        addStream.setVisibility(View.GONE);
        addStreamBar.setVisibility(View.GONE);
        if(!list.isEmpty()) {
            empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            addStreamBar.setVisibility(View.VISIBLE);
            AdapterChannel adapterChannel = new AdapterChannel(list);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerView.setAdapter(adapterChannel);
            adapterChannel.setOnListListener(new OnListListener() {
                @Override
                public void onPlayStartListener(View v, String streamUrl, String agent, int position) {
                    // The stream and agent arguments are ignored; the entry is read from list by
                    // position, which also supplies the DRM fields.
                    startExoPlayer(v,list.get(position), false);
                }

                @Override
                public void onPlayOptionListener(View v, int position) {
                    buildMenu(position);
                }
            });
        }else{
            empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            addStream.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isEmbed is false in the only call in this class, which takes the ExoPlayer branch.
     */
    private void startExoPlayer(View v, ModelsList channel, boolean isEmbed){
        if (isEmbed) {
            Intent intentWeb = new Intent(getApplicationContext(), ActivityPlayerWeb.class);
            intentWeb.putExtra(ActivityPlayerWeb.EXTRA_PLAYER_STREAM, channel.getStream());
            intentWeb.putExtra(ActivityPlayerWeb.EXTRA_PLAYER_AGENT, channel.getAgent());
            intentWeb.putExtra("extra_list", false);
            intentWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            showInterstitialAd(v, intentWeb);
        } else {
            Intent intentExo = new Intent(getApplicationContext(), ActivityPlayerExo.class);
            intentExo.putExtra("extra_stream_url", channel.getStream());
            intentExo.putExtra("extra_user_agent", channel.getAgent());
            intentExo.putExtra("extra_external", false);

            // DRM extras are added only when the stored flag is the exact string "true" and the
            // license value is non-empty; otherwise the player gets just the URL, agent and
            // external flag.
            if ("true".equals(channel.getChannel_drm())) {
                if (channel.getChannel_drm_license_url() != null && !channel.getChannel_drm_license_url().isEmpty()) {
                    String drmValue = channel.getChannel_drm_license_url();
                    // A value of two 32-digit hex parts separated by ':' is a ClearKey id/key pair; anything else is a Widevine license URL
                    if (isClearKeyPair(drmValue)) {
                        String[] parts = normalizeClearKeyPair(drmValue);
                        intentExo.putExtra("extra_drm_type", "clearkey");
                        intentExo.putExtra("extra_drm_clearkey_id", parts[0]);
                        intentExo.putExtra("extra_drm_clearkey_key", parts[1]);
                    } else {
                        intentExo.putExtra("extra_drm_type", "widevine");
                        intentExo.putExtra("extra_drm_license_url", drmValue);
                    }

                    // Headers are added only when both the key and value strings are non-empty;
                    // each is split on its own, so the two arrays are sent in parallel and their
                    // lengths are not compared.
                    if (channel.getChannel_drm_header_keys() != null && channel.getChannel_drm_header_values() != null &&
                            !channel.getChannel_drm_header_keys().isEmpty() && !channel.getChannel_drm_header_values().isEmpty()) {
                        intentExo.putExtra("extra_drm_header_keys", splitHeaders(channel.getChannel_drm_header_keys()));
                        intentExo.putExtra("extra_drm_header_values", splitHeaders(channel.getChannel_drm_header_values()));
                    }
                }
            }

            intentExo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            showInterstitialAd(v, intentExo);
        }
    }

    /**
     * Normalizes first, then requires exactly two parts of 32 hex digits each, case-insensitive; a
     * value without ':' yields an empty array and fails the length test.
     */
    private boolean isClearKeyPair(String value) {
        String[] parts = normalizeClearKeyPair(value);
        return parts.length == 2
                && parts[0].matches("(?i)[0-9a-f]{32}")
                && parts[1].matches("(?i)[0-9a-f]{32}");
    }

    /**
     * Splits only at the first ':' (limit 2), and normalizeHex strips dashes and further colons
     * from each side, so a UUID-style id "01234567-89ab-cdef-0123-456789abcdef" becomes 32 hex
     * digits.
     */
    private String[] normalizeClearKeyPair(String value) {
        if (value == null || !value.contains(":")) {
            return new String[0];
        }
        String[] parts = value.trim().split(":", 2);
        return new String[]{normalizeHex(parts[0]), normalizeHex(parts[1])};
    }

    private String normalizeHex(String value) {
        return value == null ? "" : value.trim().replace("-", "").replace(":", "");
    }

    /**
     * A '|' anywhere makes it the only separator, escaped because split takes a regex; otherwise
     * commas split. So "a|b,c" gives ["a", "b,c"] and "a,b" gives ["a", "b"], and the parts are
     * not trimmed.
     */
    private String[] splitHeaders(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new String[0];
        }
        String separator = value.contains("|") ? "\\|" : ",";
        return value.split(separator);
    }

    /**
     * Without an AdManager the player starts at once; otherwise AdClosedListener receives the
     * intent, with code 1 here and 0 for the add screen.
     */
    private void showInterstitialAd(View v, Intent intent) {
        if (adManager != null) {
            adManager.showInterstitial(v, new AdClosedListener(this, intent, 1));
        } else {
            startActivity(intent);
        }
    }

    /**
     * The position is captured by both button handlers, so it refers to the list as loaded when
     * the dialog was built.
     */
    private void buildMenu(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_option, null);
        builder.setView(view);
        builder.setCancelable(true);
        alertDialog = builder.create();
        if(!alertDialog.isShowing()){
            view.findViewById(R.id.btn_action_edit).setOnClickListener(v -> {
                if (!isFinishing()) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), ActivityAddChannel.class);
                    intent.putExtra(ActivityAddChannel.EXTRA_POSITION, position);
                    intent.putExtra(ActivityAddChannel.EXTRA_EDIT, true);
                    startActivity(intent);
                    // This list closes after opening the editor; ActivityAddChannel starts a new
                    // ActivityList once the update is saved.
                    finish();
                }
            });

            view.findViewById(R.id.btn_action_delete).setOnClickListener(v -> {
                if (!isFinishing()) {
                    alertDialog.dismiss();
                    // Deletes the row matching the entry's name, URL and agent; adapterList then
                    // reloads the store and rebuilds the adapter so positions match the new list.
                    dbStreams.deleteStream(list.get(position).getName(),list.get(position).getStream(),list.get(position).getAgent());
                    setToastAlert("Stream delete successfully.");
                    adapterList();
                }
            });

            if (!isFinishing()) {

                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Set after show() so the full-width, bottom-anchored layout and the
                // DialogAnimation style apply to the displayed window.
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alertDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    private void setToastAlert(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list each time the screen returns to the foreground, picking up adds and
        // edits made elsewhere.
        adapterList();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
