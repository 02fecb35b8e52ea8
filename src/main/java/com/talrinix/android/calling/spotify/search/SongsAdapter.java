/*
 * Shows Track search results as RecyclerView rows, each giving the song name and a line of artists
 * followed by the album name, and keeps one row marked selected. onBindViewHolder fills a holder
 * from the Track at its position. A click resets the selection to that position, redraws every row
 * and passes the view, position and Track to the listener from setOnItemClickListener, which must
 * be set before any click.
 */
package com.talrinix.android.calling.spotify.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.common.Toolbox;

import java.util.List;

import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Track;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongsHolder> {

    private List<Track> songs;
    private Context context;
    /**
     * Selected positions; every click clears it before adding one, so it holds at most a single
     * position.
     */
    private SparseBooleanArray selectedItems;
    OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * notified.
     */
    public SongsAdapter(List<Track> tracks, Context mContext) {
        this.songs = tracks;
        this.context = mContext;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public SongsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.songs_recycler_item, parent, false);
        return new SongsHolder(view);
    }

    @Override
    public void onBindViewHolder(final SongsHolder holder, final int position) {

        Toolbox.writeToDebugLog("songs size "+songs.size());
        final Track track = songs.get(position);

        holder.songName.setText(track.name);
        StringBuffer artistBuffer = new StringBuffer();
        List<ArtistSimple> artistList = track.artists;
        // Joins artist names with commas and ends the last with a period, with no spaces: artists
        // A, B and C with album X give "A,B,C.X", and an empty artist list gives just the album
        // name.
        for (int i = 0; i < artistList.size(); i++) {
            if (i == artistList.size() - 1) {
                artistBuffer.append(track.artists.get(i).name + ".");
            } else {
                artistBuffer.append(track.artists.get(i).name + ",");
            }
        }
        // Without an album the line is blanked even when artists exist; "" also clears text a
        // recycled holder kept.
        if (track.album != null) {
            holder.artistAndAlbumName.setText(artistBuffer.toString() + track.album.name);
        } else {
            holder.artistAndAlbumName.setText("");
        }

        Toolbox.writeToDebugLog("Song id "+track.id);

        // Both branches set the state because holders are reused and would otherwise keep another
        // row's selection.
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
                // Rebinds all rows so only the clicked position looks selected; tapping row 1
                // after row 8 clears row 8.
                notifyDataSetChanged();
                onItemClickListener.onItemClick(view, position, track);
            }
        });

    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class SongsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_song_name)
        TextView songName;
        @BindView(R.id.textView_artist_album_name)
        TextView artistAndAlbumName;

        public SongsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
