/*
 * Shows a list of saved Spotify tracks, one row per track with its name and a line of artists and
 * album, and keeps one row highlighted. A click records that row as the only selected position,
 * rebinds every row so the old highlight goes away, and hands the row's SavedTrack to the
 * registered listener. The list is held by reference, so the owner adds items to it and then calls
 * notifyDataSetChanged.
 */
package com.talrinix.android.calling.spotify.songs;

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
import kaaes.spotify.webapi.android.models.SavedTrack;

/**
 * Adapter for the songs recyclerview
 */

public class SavedSongsAdapter extends RecyclerView.Adapter<SavedSongsAdapter.SongsHolder> {


    private List<SavedTrack> songs;
    /**
     * Maps adapter positions to selected state; the click handler keeps at most one entry in it.
     */
    private SparseBooleanArray selectedItems;
    private Context context;

    /**
     * Must be set before any row is clicked, since the click handler calls it directly.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SavedSongsAdapter(List<SavedTrack> songs, Context context) {
        this.songs = songs;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public SongsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.songs_recycler_item, parent, false);
        return new SongsHolder(view);
    }


    @Override
    public void onBindViewHolder(SongsHolder holder, final int position) {

        Toolbox.writeToDebugLog("songs size " + songs.size());

        final SavedTrack savedTrack = songs.get(position);

        holder.songName.setText(savedTrack.track.name);

        StringBuffer artistBuffer = new StringBuffer();
        List<ArtistSimple> artists = savedTrack.track.artists;

        // Joins artist names with commas and ends the last one with a period, so artists A and B
        // with album X give "A,B.X"; with no artists only the album name shows.
        for (int i = 0; i < artists.size(); i++) {
            if (i == artists.size() - 1) {
                artistBuffer.append(savedTrack.track.artists.get(i).name + ".");
            } else
                artistBuffer.append(savedTrack.track.artists.get(i).name + ",");
        }


        holder.artistAndAlbumName.setText(artistBuffer.toString() + savedTrack.track.album.name);


        Toolbox.writeToDebugLog("Song id " + songs.get(position).track.id);
        
        //to show the highlight if source position is set. It will change on click of new item
        if (selectedItems != null && selectedItems.get(position, false)) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // work with the selected state here
                if (selectedItems != null) {
                    selectedItems.clear();
                }
                // Clearing first and then marking this position leaves exactly one selected row;
                // notifyDataSetChanged then rebinds all rows so the highlight test above runs
                // again for each.
                selectedItems.put(position, true);
                notifyDataSetChanged();

                //passing the SavedTrack object here instead of the Track; the listener unwraps it
                onItemClickListener.onItemClick(view, position, savedTrack);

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
