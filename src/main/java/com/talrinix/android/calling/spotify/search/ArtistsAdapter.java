/*
 * Shows Artist results as RecyclerView rows, each with a round photo loaded through Picasso, the
 * artist's name and the follower total, and keeps one row marked selected. onBindViewHolder fills
 * a holder from the artist at its position. A click resets the selection to that position, redraws
 * every row and passes the view, position and Artist to the listener from setOnItemClickListener.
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import kaaes.spotify.webapi.android.models.Artist;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ArtistsViewHolder> {
    private List<Artist> artists;
    private Context context;
    /**
     * Selected positions; cleared before every put, so it holds at most one.
     */
    private SparseBooleanArray selectedItems;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ArtistsAdapter(List<Artist> artists, Context context) {
        this.artists = artists;
        this.context = context;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public ArtistsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View mRootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spotify_artists_item, parent, false);

        return new ArtistsViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(ArtistsViewHolder holder, final int position) {

        final Artist artist = artists.get(position);
        // Loads the first image's URL when one exists and is non-null; otherwise the bundled
        // ic_artist drawable is used, so a recycled holder never keeps the previous artist's
        // photo.
        if (artist.images.size() > 0 && artist.images.get(0) != null) {
            Picasso.with(context).load(artist.images.get(0).url)
                    .into(holder.artistImageView);
        } else {
            Picasso.with(context).load(R.drawable.ic_artist)
                    .into(holder.artistImageView);
        }
        holder.artistsName.setText(artist.name);
        // Example: a total of 1200 shows "1200 followers". followers must be non-null here.
        holder.followersTextView.setText(artist.followers.total + " followers");

        // Both branches run because holders are reused; a skipped reset would leave a stale
        // selected look.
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
                // Rebinds all rows so the earlier selection is cleared on screen; after tapping
                // row 3, only row 3 shows selected.
                notifyDataSetChanged();
                // Called directly, so a listener must be set before any row is clicked.
                onItemClickListener.onItemClick(view, position, artist);
            }
        });

    }

    @Override
    public int getItemCount() {
        return artists.size();
    }


    public class ArtistsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView_artists)
        CircleImageView artistImageView;
        @BindView(R.id.textView_artist_name)
        TextView artistsName;
        @BindView(R.id.textView_following_artists)
        TextView followersTextView;


        public ArtistsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
