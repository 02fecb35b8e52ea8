/*
 * Shows PlaylistSimple results as RecyclerView rows, each with a cover from Picasso, the playlist
 * name and its track total, and keeps one row marked selected. It reuses the album row layout, so
 * holder fields map onto the album ids. A click clears the selection, marks the clicked position,
 * redraws all rows and passes the view, position and playlist to the listener from
 * setOnItemClickListener.
 */
package com.talrinix.android.calling.spotify.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.common.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import kaaes.spotify.webapi.android.models.PlaylistSimple;

public class PlaylistsAdapter extends RecyclerView.Adapter<PlaylistsAdapter.PlayListViewHolder> {

    private List<PlaylistSimple> playlistSimples;
    private Context context;
    private SparseBooleanArray selectedItems;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PlaylistsAdapter(List<PlaylistSimple> playlistSimples, Context context) {
        this.playlistSimples = playlistSimples;
        this.context = context;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the album row layout, whose ids the holder's @BindView fields refer to.
        final View mRootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spotify_albums_item, parent, false);
        return new PlayListViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(PlayListViewHolder holder, final int position) {
        final PlaylistSimple playlistSimple = playlistSimples.get(position);
        // Uses the first image's URL when one exists and is non-null, otherwise the bundled
        // ic_playlist drawable, which also replaces a cover left in a recycled holder.
        if (playlistSimple.images.size() > 0 && playlistSimple.images.get(0) != null) {
            Picasso.with(context).load(playlistSimple.images.get(0).url)
                    .into(holder.playListImageView);
        } else {
            Picasso.with(context).load(R.drawable.ic_playlist)
                    .into(holder.playListImageView);
        }
        holder.playlistName.setText(playlistSimple.name);
        // Shows the track count, so a playlist with 25 tracks reads "25 Songs"; tracks must be
        // non-null.
        holder.ownerDisplayNameTextView.setText(playlistSimple.tracks.total + " Songs");

        // Set in both branches so a reused holder drops the selected state of the row it showed
        // before.
        if (selectedItems != null && selectedItems.get(position, false)) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems != null) {
                    selectedItems.clear();
                }
                // show selected view as selected
                selectedItems.put(position, true);
                // Redraws every row so only the clicked position looks selected; tapping row 0
                // after row 6 leaves only row 0 marked.
                notifyDataSetChanged();
                // Called directly, so a listener must be set before the first click.
                onItemClickListener.onItemClick(view, position, playlistSimple);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlistSimples.size();
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView_albums)
        ImageView playListImageView;
        @BindView(R.id.textView_albums_name)
        TextView playlistName;
        @BindView(R.id.textView_albums_artist_name)
        TextView ownerDisplayNameTextView;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
