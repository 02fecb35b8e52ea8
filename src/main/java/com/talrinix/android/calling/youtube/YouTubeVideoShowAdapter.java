/*
 * Shows YouTube search results as rows with a thumbnail, title, channel and description, and hands
 * a clicked row's SearchResult and position to an OnItemClickListener. The list belongs to the
 * adapter and is refilled through setSearchResultList. That method does not notify the
 * RecyclerView itself.
 */
package com.talrinix.android.calling.youtube;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.common.Toolbox;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.api.services.youtube.model.SearchResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class YouTubeVideoShowAdapter extends RecyclerView.Adapter<YouTubeVideoShowAdapter.YouTubeItemHolder> {

    OnItemClickListener onItemClickListener;
    /**
     * Owned by the adapter: setSearchResultList copies entries into it, so later changes to the
     * caller's list do not alter the rows.
     */
    List<SearchResult> searchResultList = new ArrayList<>();
    Context context;

    public void setSearchResultList(List<SearchResult> searchResultList) {
        this.searchResultList.clear();
        // When Toolbox.isListEmpty reports the input empty, the list stays cleared and
        // getItemCount returns 0.
        if (!Toolbox.isListEmpty(searchResultList)) {
            this.searchResultList.addAll(searchResultList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public YouTubeVideoShowAdapter(Context context, List<SearchResult> searchList) {
        // Runs before context is set; setSearchResultList does not use it.
        setSearchResultList(searchList);
        this.context = context;
    }

    @Override
    public YouTubeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_video_item, parent, false);
        return new YouTubeItemHolder(mRootView);
    }


    @Override
    public void onBindViewHolder(YouTubeItemHolder holder, final int position) {
        // position indexes the adapter's own list, from 0 to getItemCount() - 1.
        final SearchResult videoResult = searchResultList.get(position);
        holder.mVideoTitle.setText(videoResult.getSnippet().getTitle());
        holder.mChannelName.setText(videoResult.getSnippet().getChannelTitle());
        holder.mVideoInformation.setText(videoResult.getSnippet().getDescription());
        Picasso.with(context).load(videoResult.getSnippet().getThumbnails().getDefault().getUrl()).into(holder.thumbnailView);

        // Each bind sets a fresh listener, so a recycled row reports the position and result it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position, videoResult);
            }
        });

    }

    @Override
    public int getItemCount() {
        return searchResultList.size();
    }

    public class YouTubeItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.youtube_thumbnailView) protected YouTubeThumbnailView thumbnailView; @BindView(R.id.youtube_video_title) protected TextView mVideoTitle; @BindView(R.id.youtube_channel_name) protected TextView mChannelName; @BindView(R.id.youtube_added_at_views) protected TextView mVideoInformation;

        public YouTubeItemHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the matching ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
