/*
 * Handles a tap on a channel row by opening the player for that channel's stream. The click plays
 * view feedback. Only if the adapter has a host does it build an intent for ActivityPlayerExo
 * carrying the stream URL and agent. When the host activity has a StreamLoader, the launch is
 * handed to it through an IntentStarter; otherwise the activity starts at once.
 */
package channels.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.player.Activities.ActivityList;
import com.raldazo.player.Player.ActivityPlayerExo;

import feedback.ViewFeedback;

import launch.IntentStarter;

import streaming.StreamLoader;

import tasks.TaskSource;

public final class ChannelClickListener implements View.OnClickListener {
    public final String agent;
    public final String streamUrl;
    public final RecyclerView.ViewHolder holder;
    public final ChannelAdapter adapter;

    public ChannelClickListener(ChannelAdapter channelAdapter, RecyclerView.ViewHolder holder, String streamUrl, String agent, int i) {
        this.adapter = channelAdapter;
        this.holder = holder;
        this.streamUrl = streamUrl;
        this.agent = agent;
    }

    @Override
    public final void onClick(View view) {
        ChannelAdapter channelAdapter = this.adapter;
        ViewFeedback.play(this.holder.itemView);
        TaskSource taskSource = channelAdapter.host;
        if (taskSource != null) {
            // The host's target must be an ActivityList, or this cast fails.
            ActivityList activityList = (ActivityList) taskSource.target;
            Intent intent = new Intent(activityList.getApplicationContext(), ActivityPlayerExo.class);
            intent.putExtra("extra_stream", this.streamUrl);
            intent.putExtra("extra_agent", this.agent);
            intent.putExtra("extra_list", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            StreamLoader streamLoader = activityList.streamLoader;
            if (streamLoader != null) {
                // The launch is deferred to the loader, and the intent is started through the
                // IntentStarter rather than directly.
                streamLoader.show(view, new IntentStarter(activityList, intent, 0));
            } else {
                activityList.startActivity(intent);
            }
        }
    }
}
