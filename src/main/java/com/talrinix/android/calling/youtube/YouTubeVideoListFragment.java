/*
 * Lists YouTube search results and posts the chosen video's id on the bus as a
 * SelectNewYouTubeVideo event. Submitting a query, or emptying the search box, starts a
 * YouTubeSearchAPI task. The results arrive as SearchListYoutubeVideos bus events in
 * responseOfVideoSearch, which fills the RecyclerView through setUpRecyclerView. Picking a result
 * stores its id in shared preferences under "last_played_videoId", and searchForFeaturedVideoList
 * passes that id to a new search when the view opens or the query is emptied. Bus registration
 * lasts from onCreateView to onDestroyView.
 */
package com.talrinix.android.calling.youtube;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.talrinix.android.R;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.common.youtube.YouTubeSearchAPI;
import com.talrinix.android.otto.SearchListYoutubeVideos;
import com.talrinix.android.otto.SelectNewYouTubeVideo;
import com.google.api.services.youtube.model.SearchResult;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class YouTubeVideoListFragment extends BaseFragment implements View.OnClickListener, SearchView.OnQueryTextListener,OnItemClickListener {

    @BindView(R.id.youtube_search_view) protected SearchView mYoutubeVideoSearchView; @BindView(R.id.youtube_video_recyclerView) protected RecyclerView mYoutubeVideoRecyclerView; @BindView(R.id.search_close_btn) protected ImageView mCloseButtonSearchView;
    private YouTubeVideoShowAdapter youTubeVideoShowAdapter;
    private List<SearchResult> searchResultList;
    /**
     * Stored id last sent to a search. It starts empty and lasts as long as the fragment, so a
     * recreated view whose stored id matches takes the empty-list branch of
     * searchForFeaturedVideoList instead of searching again.
     */
    private String tempLastVideoSearchKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_you_tube_video_list, container, false);
        ButterKnife.bind(this, mRootView);
        BaseActivity.bus.register(this);
        mYoutubeVideoSearchView.setOnQueryTextListener(this);
        mYoutubeVideoSearchView.setIconified(false);
        mCloseButtonSearchView.setOnClickListener(this);
        // Touching the list hides the keyboard; returning false leaves scrolling and row clicks to
        // the RecyclerView.
        mYoutubeVideoRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                hideKeypad(getContext(), getView());
                return false;
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because hideKeypad is passed getView(), which is
        // only set after onCreateView has returned.
        searchForFeaturedVideoList();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseActivity.bus.unregister(this);
        // A new view gets its own adapter.
        youTubeVideoShowAdapter = null;
    }

    @Override
    public void onClick(View view) {
        // Emptying the text fires onQueryTextChange with an empty string, which reruns
        // searchForFeaturedVideoList.
        mYoutubeVideoSearchView.setQuery("", true);
        mYoutubeVideoSearchView.setIconified(false);

    }

    private void playVideo(String videoId){
        SelectNewYouTubeVideo selectNewYouTubeVideo = new SelectNewYouTubeVideo();
        selectNewYouTubeVideo.videoId = videoId;
        BaseActivity.bus.post(selectNewYouTubeVideo);
    }

    @Subscribe
    public void responseOfVideoSearch(SearchListYoutubeVideos searchListYoutubeVideos){
        searchResultList = searchListYoutubeVideos.searchResultList;
        setUpRecyclerView(searchResultList);
    }

    private void setUpRecyclerView(List<SearchResult> searchResultList){
        // The first result set of a view creates the layout manager and adapter; later sets
        // reuse the adapter.
        if(youTubeVideoShowAdapter == null) {
            mYoutubeVideoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            youTubeVideoShowAdapter = new YouTubeVideoShowAdapter(getActivity(), searchResultList);
            youTubeVideoShowAdapter.setOnItemClickListener(this);
            mYoutubeVideoRecyclerView.setAdapter(youTubeVideoShowAdapter);
        }else{
            // The adapter copies the entries into its own list, and then every row is redrawn.
            youTubeVideoShowAdapter.setSearchResultList(searchResultList);
            youTubeVideoShowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A null or empty query returns false, so SearchView applies its default handling; the
        // true below marks the submit as handled.
        if(query == null || query.equalsIgnoreCase("")){

        }else {
            hideKeypad(getActivity(),getView());
            mYoutubeVideoRecyclerView.requestFocus();
            // Results come back later as a SearchListYoutubeVideos event, handled by
            // responseOfVideoSearch.
            YouTubeSearchAPI youTubeSearchAPI = new YouTubeSearchAPI(getActivity(), query, false, null);
            youTubeSearchAPI.execute();
            return true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if(newText.equalsIgnoreCase("")){
            searchForFeaturedVideoList();
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {

    }


    @Override
    public void onItemClick(View view,int position, Object object) {
        hideKeypad(getActivity(),getView());
        SearchResult searchResult = (SearchResult) object;
        String videoId = searchResult.getId().getVideoId();
        // commit writes the id before the video is posted, and searchForFeaturedVideoList reads it
        // back under the same key.
        SharedPreferencesManager.getSharedPreferencesEditor(getContext()).putString("last_played_videoId", videoId).commit();
        playVideo(videoId);

    }

    private void searchForFeaturedVideoList(){
        // With no stored id, or an empty one, nothing happens. For example, a stored "abc" with
        // tempLastVideoSearchKey "" starts a search and remembers "abc"; the next call with "abc"
        // shows an empty list and focuses the search box.
        String lastVideoKeyForSearch = SharedPreferencesManager.getString(getActivity(), "last_played_videoId", null);
        if(lastVideoKeyForSearch != null && !lastVideoKeyForSearch.equalsIgnoreCase("")){
            if(!tempLastVideoSearchKey.equalsIgnoreCase(lastVideoKeyForSearch)){
                hideKeypad(getActivity(),getView());
                tempLastVideoSearchKey = lastVideoKeyForSearch;
                YouTubeSearchAPI youTubeSearchAPI = new YouTubeSearchAPI(getActivity(), null, true, lastVideoKeyForSearch);
                youTubeSearchAPI.execute();
            }else {
                setUpRecyclerView(new ArrayList<SearchResult>());
                mYoutubeVideoSearchView.requestFocus();
            }
        }
    }

}
