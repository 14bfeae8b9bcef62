/*
 * Click handler for the add/edit channel form. It reads the URL, name and extra fields and rejects
 * a URL that is empty or does not start with "www" or "http". It then either replaces the entry at
 * the activity's position (update mode) or adds a new one unless an identical entry already
 * exists. After a save it opens ActivityList, through an interstitial with LaunchAfterAd when an
 * ad manager exists, or directly when it does not.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.raldazo.player.Activities.ActivityAddChannel;
import com.raldazo.player.Activities.ActivityList;

import launcher.LaunchAfterAd;
import loader.StreamLoader;
import model.ChannelEntry;
import util.KeyboardUtils;

public final class AddChannelClickListener implements View.OnClickListener {

    public final ActivityAddChannel activity;
    /**
     * When true, the click replaces activity.streams at activity.position, so that position must
     * index the current list.
     */
    public final boolean updateMode;
    public AddChannelClickListener(ActivityAddChannel activity, boolean updateMode) {
        this.activity = activity;
        this.updateMode = updateMode;
    }

    @Override
    public final void onClick(View view) {
        ActivityAddChannel activity = this.activity;
        KeyboardUtils.hideKeyboard(view);
        String url = activity.urlInput.getText().toString();
        String name = activity.nameInput.getText().toString();
        String extra = activity.extraInput.getText().toString();
        if (!TextUtils.isEmpty(url) && (url.startsWith("www") || url.startsWith("http"))) {
            if (TextUtils.isEmpty(name)) {
                // A blank name is stored as "unknown", and that value is also the one used in the
                // duplicate key below.
                name = "unknown";
            }
            if (TextUtils.isEmpty(extra)) {
                extra = "";
            }
            if (this.updateMode) {
                // Replace the edited entry with the new values
                activity.db.deleteStream(((ChannelEntry) activity.streams.get(activity.position)).name,
                        ((ChannelEntry) activity.streams.get(activity.position)).url,
                        ((ChannelEntry) activity.streams.get(activity.position)).extra);
                // The old entry is removed by its name, url and extra before the new values are
                // added; this branch runs no duplicate check.
                activity.db.addStream(name, url, extra);
                Toast.makeText(activity.getApplicationContext(), "Stream update successfully.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity.getApplicationContext(), ActivityList.class);
                StreamLoader adManager = activity.adManager;
                if (adManager != null) {
                    adManager.showInterstitial(view, new LaunchAfterAd(activity, 27, intent));
                } else {
                    activity.startActivity(intent);
                }
            } else {
                // Streams are reloaded from the database so the duplicate check sees the current
                // entries.
                activity.streams = activity.db.getStreams();
                boolean exists = false;
                for (int index = 0; index < activity.streams.size(); index++) {
                    if (((ChannelEntry) activity.streams.get(index)).key.equals(name + url + extra)) {
                        exists = true;
                    }
                }
                if (!exists) {
                    activity.db.addStream(name, url, extra);
                    // The inputs are cleared only after a successful add.
                    activity.nameInput.setText(null);
                    activity.urlInput.setText(null);
                    activity.extraInput.setText(null);
                    Toast.makeText(activity.getApplicationContext(), "Stream added successfully.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity.getApplicationContext(), ActivityList.class);
                    StreamLoader adManager = activity.adManager;
                    if (adManager != null) {
                        adManager.showInterstitial(view, new LaunchAfterAd(activity, 27, intent));
                    } else {
                        activity.startActivity(intent);
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Stream already added.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // An invalid URL shows the inline error and saves nothing.
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.errorText.setText("Please add a valid URL.");
        }
    }
}
