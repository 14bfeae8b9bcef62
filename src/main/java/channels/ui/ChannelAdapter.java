/*
 * Displays a list of Channel objects as RecyclerView rows. onCreateViewHolder inflates the
 * item_channel layout and caches its child views on a ChannelViewHolder. onBindViewHolder fills
 * those views for a position and attaches fresh click handlers. The row handler reads the host
 * field when tapped, so host must be set for taps to open the player.
 */
package channels.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.player.R;

import java.util.List;

import channelmodel.Channel;

import channelviews.ChannelViewHolder;

import listeners.OptionClickListener;

import tasks.TaskSource;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public final List channels;
    /**
     * Stays null until assigned elsewhere; while it is null, row taps only play feedback.
     */
    public TaskSource host;

    public ChannelAdapter(List list) {
        this.channels = list;
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        List list = this.channels;
        String name = ((Channel) list.get(i)).name;
        String stream = ((Channel) list.get(i)).stream;
        String agent = ((Channel) list.get(i)).agent;
        // Capitalizes only the first letter, e.g. "news" becomes "News"; name must be non-empty or
        // substring throws.
        String title = name.substring(0, 1).toUpperCase() + name.substring(1);
        holder.title.setText(title);
        holder.titleOne.setText(name);
        holder.stream.setText(stream);
        // Listeners are recreated on every bind so a recycled holder carries the current row's
        // stream and agent.
        holder.channelItems.setOnClickListener(new ChannelClickListener(this, viewHolder, stream, agent, i));
        holder.option.setOnClickListener(new OptionClickListener(this, i, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ChannelViewHolder holder = new ChannelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel, viewGroup, false));
        holder.channelItems = (LinearLayout) holder.itemView.findViewById(R.id.channel_items);
        holder.title = (TextView) holder.itemView.findViewById(R.id.title);
        holder.titleOne = (TextView) holder.itemView.findViewById(R.id.titleOne);
        holder.stream = (TextView) holder.itemView.findViewById(R.id.stream);
        holder.option = (RelativeLayout) holder.itemView.findViewById(R.id.option);
        return holder;
    }
}
