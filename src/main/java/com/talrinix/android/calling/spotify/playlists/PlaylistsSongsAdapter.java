/*
 * Shows a playlist's tracks as RecyclerView rows, each giving the song name and a line of artists
 * followed by the album name, and keeps one row marked selected. onCreateViewHolder inflates a row
 * whose TextViews ButterKnife binds in the holder, and onBindViewHolder fills them from the Track
 * inside the PlaylistTrack at that position. A click replaces the selection with that position,
 * redraws every row, then passes the view, position and Track to the listener from
 * setOnItemClickListener, which must be set before any row is clicked.
 */
package com.talrinix.android.calling.spotify.playlists;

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
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.Track;

public class PlaylistsSongsAdapter extends RecyclerView.Adapter<PlaylistsSongsAdapter.PlaylistsSongsHolder> {

    private List<PlaylistTrack> songs;
    private Context context;
    /**
     * Positions shown as selected; the click handler clears it before each put, so it holds at
     * most one position.
     */
    private SparseBooleanArray selectedItems;
    OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The caller's list is kept by reference, so changes made to it later appear once the adapter
     * is notified.
     */
    public PlaylistsSongsAdapter(List<PlaylistTrack> playlistTracks, Context mContext) {
        this.songs = playlistTracks;
        this.context = mContext;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public PlaylistsSongsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.songs_recycler_item, parent, false);
        return new PlaylistsSongsHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaylistsSongsHolder holder, final int position) {


        Toolbox.writeToDebugLog("songs size "+songs.size());
        // Each PlaylistTrack wraps the Track that fills the row; position stays below
        // songs.size(), the count getItemCount reports.
        final PlaylistTrack playlistTrack = songs.get(position);

        final Track track = playlistTrack.track;

        holder.songName.setText(track.name);
        StringBuffer artistBuffer = new StringBuffer();
        List<ArtistSimple> artistList = track.artists;
        // Joins artist names with commas and ends the last with a period, without spaces: artists
        // A and B with album X give "A,B.X", and no artists give just the album name.
        for (int i = 0; i < artistList.size(); i++) {
            if (i == artistList.size() - 1) {
                artistBuffer.append(track.artists.get(i).name + ".");
            } else {
                artistBuffer.append(track.artists.get(i).name + ",");
            }
        }
        // With no album the whole line is blanked even if artists exist; setting "" also clears
        // text left over in a recycled holder.
        if (track.album != null) {
            holder.artistAndAlbumName.setText(artistBuffer.toString() + track.album.name);
        } else {
            holder.artistAndAlbumName.setText("");
        }

        Toolbox.writeToDebugLog("Song id "+track.id);

        // Both branches set the state because holders are reused; otherwise a recycled row would
        // keep the selection of the row it showed before.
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
                // Redraws all rows so only the clicked position looks selected; tapping row 2
                // after row 5 leaves just row 2 marked.
                notifyDataSetChanged();
                onItemClickListener.onItemClick(view, position, track);
            }
        });

    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class PlaylistsSongsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_song_name)
        TextView songName;
        @BindView(R.id.textView_artist_album_name)
        TextView artistAndAlbumName;

        public PlaylistsSongsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
