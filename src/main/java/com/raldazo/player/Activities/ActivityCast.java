/*
 * Shows a banner ad, a button that launches the system cast screen named by an action held in
 * Utils, and a back button that closes the screen.
 */
package com.raldazo.player.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldazo.player.AdManager.AdManager;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.R;

public class ActivityCast extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_tv);

        AdManager adManager = new AdManager(this);
        adManager.buildBanner();

        findViewById(R.id.goMirroring).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animationButton(v);
                // If no activity on the device handles that action, startActivity throws and the
                // catch shows a "Device not supported" toast instead of crashing.
                try{
                    startActivity(new Intent(Utils.ANDROID_CAST_TV));
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(v ->{
            Utils.animationButton(v);
            finish();
        });

    }


}
