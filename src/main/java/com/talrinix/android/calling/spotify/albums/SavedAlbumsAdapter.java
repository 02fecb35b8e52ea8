/*
 * Adapter for the user's saved albums: each row shows the cover image, the album name and the
 * artist names. It keeps a single selected position in selectedItems. A click clears the old
 * selection, marks the clicked row, redraws the list and passes the SavedAlbum to the listener.
 * The album list is the caller's own reference, so items the caller appends show up after
 * notifyDataSetChanged.
 */
package com.talrinix.android.calling.spotify.albums;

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

import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.SavedAlbum;

public class SavedAlbumsAdapter extends RecyclerView.Adapter<SavedAlbumsAdapter.SavedAlbumsViewHolder> {

    List<SavedAlbum> albums;
    Context context;
    OnItemClickListener onItemClickListener;
    /**
     * Maps row positions to selected state; the click handler keeps at most one position set.
     */
    private SparseBooleanArray selectedItems;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SavedAlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spotify_albums_item, parent, false);
        return new SavedAlbumsViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(SavedAlbumsViewHolder holder, final int position) {
        final SavedAlbum album = albums.get(position);
        // Uses the first image of the album when it exists and falls back to the bundled album
        // drawable otherwise.
        if (album != null && album.album.images.size() > 0 && album.album.images.get(0) != null) {
            Picasso.with(context).load(album.album.images.get(0).url).into(holder.albumImageView);
        }else {
            Picasso.with(context).load(R.drawable.ic_album).into(holder.albumImageView);
        }
        holder.albumNameTextView.setText(album.album.name);
        StringBuffer artistsBuffer = new StringBuffer();
        List<ArtistSimple> artists = album.album.artists;
        // Artist names are joined with commas and end with a period; for example, ["A", "B"]
        // becomes "A,B.".
        for (int i=0;i<artists.size();i++) {
            if(i==artists.size()-1) {
                artistsBuffer.append(artists.get(i).name + ".");
            } else {
                artistsBuffer.append(artists.get(i).name + ",");
            }
        }
        holder.artistName.setText(artistsBuffer.toString());

        //Select the item in recyclerview
        if (selectedItems != null && selectedItems.get(position, false)) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        //Click listener for recyclerview
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems != null) {
                    // The old selection is cleared before the new position is set, so only one row
                    // stays selected.
                    selectedItems.clear();
                }
                selectedItems.put(position, true);
                // Redrawing every row removes the highlight from the previously selected row.
                notifyDataSetChanged();
                // The listener has to be set before a row is clicked, because it is called here
                // without a check.
                onItemClickListener.onItemClick(v,position,album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public SavedAlbumsAdapter(List<SavedAlbum> albums, Context context) {
        this.albums = albums;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    public class SavedAlbumsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView_albums)
        protected ImageView albumImageView;
        @BindView(R.id.textView_albums_name)
        TextView albumNameTextView;
        @BindView(R.id.textView_albums_artist_name)
        TextView artistName;

        public SavedAlbumsViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through
            // SavedAlbumsAdapter$SavedAlbumsViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
