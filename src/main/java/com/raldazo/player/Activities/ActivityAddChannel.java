/*
 * Lets the user enter a stream name, URL and user agent and saves it to the DbStreams store,
 * either as a new entry or as a replacement for an existing one. onCreate reads the edit flag and
 * list position from the launching intent, loads the stored list, and in edit mode fills the
 * fields from that entry. The save button checks the URL and fills in defaults for an empty name
 * or agent. It then takes the update path (delete the old row, insert the new one) or the add path
 * (reject duplicates, then insert). Both successful paths return to ActivityList, after an
 * interstitial when an AdManager exists.
 */
package com.raldazo.player.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldazo.player.AdManager.AdManager;
import com.raldazo.player.Helper.DbStreams;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.Models.ModelsList;
import com.raldazo.player.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddChannel extends AppCompatActivity {

    /**
     * Intent extra keys read in onCreate; ActivityList sets both when it opens an entry for
     * editing.
     */
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_EDIT = "edit";
    private EditText profile;
    private EditText stream;
    private EditText agent;
    private LinearLayout invalid;
    private TextView urlCheck;
    private AdManager adManager;
    /**
     * Index into list of the entry being edited; it defaults to 0 when the extra is absent, so in
     * edit mode the caller must supply an index valid for the list as loaded from DbStreams.
     */
    private int position;
    private List<ModelsList> list = new ArrayList<>();
    private DbStreams dbStreams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel);

        position = getIntent().getIntExtra(EXTRA_POSITION,0);
        boolean isEdit = getIntent().getBooleanExtra(EXTRA_EDIT,false);
        dbStreams = new DbStreams(getApplicationContext());
        list = dbStreams.getStreamList();

        adManager = new AdManager(this);
        adManager.buildBanner();
        adManager.buildInterstitial(true);

        profile = findViewById(R.id.channelName);
        stream = findViewById(R.id.stream);
        agent = findViewById(R.id.agent);

        invalid = findViewById(R.id.invalid);
        TextView add = findViewById(R.id.add);
        TextView title = findViewById(R.id.title);
        if (isEdit){
            profile.setText(list.get(position).getName());
            stream.setText(list.get(position).getStream());
            agent.setText(list.get(position).getAgent());
            add.setText(getResources().getString(R.string.update));
            title.setText(getResources().getString(R.string.edit_stream));
        }

        View addStream = findViewById(R.id.btn_add_stream);
        urlCheck = findViewById(R.id.urlCheck);
        // Starts with the error row hidden and its text cleared.
        validStream(null);


        addStream.setOnClickListener(v -> {
            Utils.animationButton(v);

            String streamURl = stream.getText().toString();
            String name = profile.getText().toString();
            String userAgent = agent.getText().toString();

            if (isValidStreamUrl(streamURl)) {
                // Defaults are applied only after the URL passes, so an empty name is stored as
                // "unknown" and an empty agent as an empty string.
                name = getValidName(name);
                userAgent = getValidUserAgent(userAgent);

                if (isEdit) {
                    updateStream(v, name, streamURl, userAgent);
                } else {
                    addNewStream(v, name, streamURl, userAgent);
                }
            } else {
                validStream("Please add a valid URL.");
            }
        });

        findViewById(R.id.back).setOnClickListener(v ->{
            Utils.animationButton(v);
            finish();
        });
    }

    private boolean isValidStreamUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("www") || url.startsWith("http"));
    }

    private String getValidName(String name) {
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }

    private String getValidUserAgent(String userAgent) {
        return TextUtils.isEmpty(userAgent) ? "" : userAgent;
    }

    /**
     * Replaces the entry at position by deleting the row that matches its old name, URL and agent,
     * then inserting the new values; the four trailing arguments to addStream are passed as empty
     * strings.
     */
    private void updateStream(View view, String name, String streamUrl, String userAgent) {
        dbStreams.deleteStream(list.get(position).getName(),list.get(position).getStream(),list.get(position).getAgent());
        dbStreams.addStream(name, streamUrl, userAgent, "", "", "", "");
        setToastAlert("Stream update successfully.");
        startStreamList(view);
    }

    private void addNewStream(View view, String name, String streamUrl, String userAgent) {
        // Duplicates are checked against a fresh read of the store, and the fields are cleared
        // only after a successful insert, so they stay filled when the entry already exists.
        if (!isAdded(name, streamUrl, userAgent)) {
            dbStreams.addStream(name, streamUrl, userAgent, "", "", "", "");
            profile.setText(null);
            stream.setText(null);
            agent.setText(null);
            setToastAlert("Stream added successfully.");
            startStreamList(view);
        } else {
            setToastAlert("Stream already added.");
        }
    }

    private void startStreamList(View v) {
        Intent intent = new Intent(getApplicationContext(), ActivityList.class);
        if (adManager != null){
            adManager.showInterstitial(v, () -> startActivity(intent));
        }else{
            startActivity(intent);
        }
    }

    private void validStream(String error){
        if (error != null){
            invalid.setVisibility(View.VISIBLE);
            urlCheck.setText(error);
        }else{
            invalid.setVisibility(View.INVISIBLE);
            urlCheck.setText(null);
        }
    }

    private boolean  isAdded(String name, String stream, String agent){
        boolean result = false;
        list = dbStreams.getStreamList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getData().equals(name + stream + agent)) {
                    result = true;
                }
            }
        }

       return result;
    }

    private void setToastAlert(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
