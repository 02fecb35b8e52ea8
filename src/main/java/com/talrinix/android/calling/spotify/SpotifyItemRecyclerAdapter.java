/*
 * Shows a fixed list of labelled icons in a RecyclerView and forwards taps to one
 * OnItemClickListener with the tapped row's position. The names and icons arrays are parallel: row
 * i shows names[i] with icons[i] as its left drawable.
 */
package com.talrinix.android.calling.spotify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrinix.android.R;
import com.talrinix.android.common.OnItemClickListener;

/**
 * The Spotify library categories, each a name with its icon; a tap reports its position.
 */
public class SpotifyItemRecyclerAdapter extends RecyclerView.Adapter<SpotifyItemRecyclerAdapter.SpotifyItemHolder> {

    private final Context context;
    private final String[] names;
    private final int[] icons;
    /**
     * Must be set before the first tap, because the click handler calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public SpotifyItemRecyclerAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SpotifyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpotifyItemHolder(LayoutInflater.from(context).inflate(R.layout.spotify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SpotifyItemHolder holder, int position) {
        holder.name.setText(names[position]);
        // icons must hold at least as many entries as names, since the item count comes from
        // names.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the position at tap time rather than the one captured
                // at bind, which can go stale when rows move. It can return NO_POSITION while a
                // layout update is pending.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class SpotifyItemHolder extends RecyclerView.ViewHolder {

        final TextView name;

        SpotifyItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textView_spotify_item);
        }
    }
}
