package com.raldazo.player.Adapters.Holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.player.R;

/**
 * @note This class provides a collection of views contained within a row of the list of
 * channels. Using a ViewHolder to keep references to your views avoids unnecessary
 * calls to the findViewById() method on each row of your list.
 */
public class HolderChannel extends RecyclerView.ViewHolder {
    public LinearLayout items;
    public TextView title, titleOne, stream;
    public FrameLayout option;

    /**
     * Builds one channel row and keeps direct references to its child views, so binding a recycled
     * row never has to search the view tree again.
     */
    public HolderChannel(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot must stay false because RecyclerView adds the row itself. Passing the
        // container still gives the row the right layout params.
        super(inflater.inflate(R.layout.item_channel, container, false));
        
        // Initialize the UI elements
        items = itemView.findViewById(R.id.channel_items);
        title = itemView.findViewById(R.id.title);
        titleOne = itemView.findViewById(R.id.titleOne);
        stream = itemView.findViewById(R.id.stream);
        option = itemView.findViewById(R.id.option);
    }
}
