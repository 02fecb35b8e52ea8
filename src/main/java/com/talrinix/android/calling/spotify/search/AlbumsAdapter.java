/*
 * Lists AlbumSimple results in a RecyclerView, each row showing a cover loaded with Picasso, the
 * album name and the album type, and keeps a single row marked selected. onBindViewHolder fills a
 * holder from the album at its position. A click clears the selection, marks the clicked position,
 * redraws all rows and hands the view, position and album to the listener given to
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

import kaaes.spotify.webapi.android.models.AlbumSimple;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.AlbumsViewHolder> {

    private List<AlbumSimple> albums;
    private Context context;
    /**
     * Holds the selected position; each click clears it first, so no more than one entry is ever
     * true.
     */
    private SparseBooleanArray selectedItems;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlbumsAdapter(List<AlbumSimple> albums, Context context) {
        this.albums = albums;
        this.context = context;

        selectedItems = new SparseBooleanArray();
    }

    @Override
    public AlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View mRootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spotify_albums_item, parent, false);
        return new AlbumsViewHolder(mRootView);
    }



    @Override
    public void onBindViewHolder(AlbumsViewHolder holder, final int position) {

        final AlbumSimple album = albums.get(position);


        // Uses the first image's URL when the list has an entry and it is non-null; otherwise it
        // loads the bundled ic_album drawable, which also replaces a cover left in a recycled
        // holder.
        if (album!=null && album.images.size() > 0 && album.images.get(0) != null) {
            Picasso.with(context).load(album.images.get(0).url)
                    .into(holder.albumImageView);
        } else {
            Picasso.with(context).load(R.drawable.ic_album)
                    .into(holder.albumImageView);
        }
        holder.albumNameTextView.setText(album.name);
        // The second text view, though named for an artist, shows the album's album_type value.
        holder.artistName.setText(album.album_type);

        // Set in both branches so a reused holder never keeps another row's selected look.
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
                // Redraws every row so only the clicked position looks selected; a tap on row 1
                // after row 4 clears row 4.
                notifyDataSetChanged();
                // The listener is called directly, so setOnItemClickListener must run before the
                // first click.
                onItemClickListener.onItemClick(view, position, album);
            }
        });

    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView_albums)
        protected ImageView albumImageView;

        @BindView(R.id.textView_albums_name)
        TextView albumNameTextView;

        @BindView(R.id.textView_albums_artist_name)
        TextView artistName;

        public AlbumsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
