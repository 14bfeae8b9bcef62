/*
 * Shows an update prompt: the update button passes the link from the EXTRA_UPDATE intent extra to
 * Utils.setOpenLink with the application context, and the close button finishes the activity.
 */
package com.raldazo.player.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldazo.player.Helper.Utils;
import com.raldazo.player.R;

public class ActivityUpdate extends AppCompatActivity {

    public static String EXTRA_UPDATE = "update";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update);

        String getLink = getIntent().getStringExtra(EXTRA_UPDATE);

        findViewById(R.id.update).setOnClickListener(v -> Utils.setOpenLink(getApplicationContext(), getLink));
        findViewById(R.id.close).setOnClickListener(v -> finish());
    }

}
