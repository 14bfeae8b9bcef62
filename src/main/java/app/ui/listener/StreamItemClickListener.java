/*
 * Handles the options dialog for one entry in ActivityList, found by its position in
 * activity.streams. actionId 0 closes the dialog, opens ActivityAddChannel with the position and
 * an edit flag, then finishes the list. Any other id deletes the entry from the database and
 * reloads the list.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.raldazo.player.Activities.ActivityAddChannel;
import com.raldazo.player.Activities.ActivityList;

import model.ChannelEntry;

public final class StreamItemClickListener implements View.OnClickListener {

    public final int actionId;
    public final ActivityList activity;
    /**
     * The position is read at click time, so the list must still hold that index then.
     */
    public final int position;
    public StreamItemClickListener(ActivityList activity, int position, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            default: {
                if (!this.activity.isFinishing()) {
                    this.activity.dialog.dismiss();
                    // The entry is deleted by its name, url and extra, then loadStreams refreshes
                    // the list from the database.
                    this.activity.db.deleteStream(((ChannelEntry) this.activity.streams.get(this.position)).name,
                            ((ChannelEntry) this.activity.streams.get(this.position)).url,
                            ((ChannelEntry) this.activity.streams.get(this.position)).extra);
                    Toast.makeText(this.activity.getApplicationContext(), "Stream delete successfully.", Toast.LENGTH_SHORT).show();
                    this.activity.loadStreams();
                }
                break;
            }
            case 0: {
                if (!this.activity.isFinishing()) {
                    this.activity.dialog.dismiss();
                    Intent intent = new Intent(this.activity.getApplicationContext(), ActivityAddChannel.class);
                    intent.putExtra("position", this.position);
                    intent.putExtra("edit", true);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
                break;
            }
        }
    }
}
