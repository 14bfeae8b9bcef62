/*
 * Binds a list of ModelsList entries to HolderChannel rows in a RecyclerView, showing each entry's
 * name with its first letter capitalized, the raw name, and the stream. A tap on a row or on its
 * option button animates the view and is forwarded, with the row's position, to an optional
 * OnListListener. Focus changes mark the title and stream text as selected, which gives visual
 * feedback under key or remote navigation.
 */
package com.raldazo.player.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.player.Adapters.Holder.HolderChannel;
import com.raldazo.player.Helper.Utils;
import com.raldazo.player.Interfaces.OnListListener;
import com.raldazo.player.Models.ModelsList;

import java.util.List;

public class AdapterChannel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is used directly, not copied, so later changes need an adapter notify call
     * before they show.
     */
    private final List<ModelsList> list;
    private OnListListener onListListener;

    public AdapterChannel(List<ModelsList> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new HolderChannel(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModelsList model = list.get(position);

        String name = model.getName();
        String stream = model.getStream();
        model.getAgent();

        // Guards substring against empty names; for example "news" becomes "News", and an empty
        // name is shown as is. name must not be null here.
        if (!name.isEmpty()) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }

        ((HolderChannel) holder).title.setText(name);
        ((HolderChannel) holder).titleOne.setText(model.getName());
        ((HolderChannel) holder).stream.setText(stream);

        ((HolderChannel) holder).itemView.setOnClickListener(v -> {
            // Passes the row's stream and agent, with the position captured when the row was
            // bound.
            Utils.animationButton(((HolderChannel) holder).itemView);
            if (onListListener != null) {
                onListListener.onPlayStartListener(v, model.getStream(), model.getAgent(), position);
            }
        });

        ((HolderChannel) holder).itemView.setOnFocusChangeListener((v, hasFocus) -> {
            ((HolderChannel) holder).title.setSelected(hasFocus);
            ((HolderChannel) holder).stream.setSelected(hasFocus);
        });

        ((HolderChannel) holder).option.setOnClickListener(v -> {
            Utils.animationButton(v);
            // Reports only the view and position, so the listener must look up the entry itself.
            if (onListListener != null) {
                onListListener.onPlayOptionListener(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The click lambdas read this field at click time, so a listener set after binding still takes
     * effect.
     */
    public void setOnListListener(OnListListener onListener) {
        this.onListListener = onListener;
    }
}
