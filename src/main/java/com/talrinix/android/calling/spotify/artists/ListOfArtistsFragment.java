/*
 * Lists artists either from a search query or from the user's followed artists, chosen by the
 * "is_from_search" argument, and pages more in as the list scrolls. One list and adapter are
 * created per view, and each successful response appends to the list, updates TOTAL and advances
 * OFFSET, showing an empty view when nothing has been loaded. Search requests page by offset,
 * while followed-artist requests page by a cursor taken from the last loaded artist. An expired
 * access token triggers refreshSpotifyToken, which stores the new token and repeats the request
 * for the current mode. Tapping an artist opens ArtistsDetailsFragment for it.
 */
package com.talrinix.android.calling.spotify.artists;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.token.SpotifyTokenSyncManager;
import com.talrinix.android.api.model.token.SpotifyTokenModel;
import com.talrinix.android.calling.spotify.search.ArtistsAdapter;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.common.Toolbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyCallback;
import kaaes.spotify.webapi.android.SpotifyError;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.ArtistsCursorPager;
import kaaes.spotify.webapi.android.models.ArtistsPager;

import retrofit.client.Response;

/**
 * Artists Fragment
 */

public class ListOfArtistsFragment extends BaseFragment implements OnItemClickListener {

    private SpotifyService spotifyService;
    private ArtistsAdapter artistsAdapter;
    /**
     * Shared with the adapter; requests only append to it, and a new empty list is made each time
     * the view is created.
     */
    List<Artist> artists;
    private Bundle bundle;
    private String searchQuery;
    /**
     * Selects the request used for the first page, for scroll paging and for the retry after a
     * token refresh.
     */
    private boolean isFromSearch;

    /**
     * Count of items requested so far, advanced by LIMIT after each success; for followed artists
     * it is only compared with 0 and TOTAL, not sent.
     */
    private int OFFSET = 0;
    private int LIMIT = 10;
    /**
     * Total reported by the server for the query or the followed list; paging continues while it
     * is greater than OFFSET.
     */
    private int TOTAL = 0;
    /**
     * True from the start of a request until its callback ends, including during a token refresh,
     * which blocks overlapping scroll loads.
     */
    private boolean isLoading;

    @BindView(R.id.artists_list_recyclerView)
    protected RecyclerView artistsRecyclerView;

    @BindView(R.id.artists_progress_bar)
    protected ProgressBar artistsProgressBar;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;

    @BindView(R.id.textView_empty_recyclerView)
    protected TextView emptyTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_list_of_artists, container, false);
        ButterKnife.bind(this, mRootView);
        bundle = getArguments();
        if (bundle != null) {
            isFromSearch = bundle.getBoolean("is_from_search", false);
            // searchQuery may be null when the key is absent; it is only used when isFromSearch is
            // true.
            searchQuery= bundle.getString("search_query_key") ;
        }
        // Order matters: the list and adapter must exist before setArtistsData, whose callbacks
        // append to artists and notify the adapter.
        setUpRecyclerView();

        setUpPagination();

        setArtistsData();

        return mRootView;
    }

    private void setArtistsData() {
        showProgressBar();
        // Reset so the first response starts paging from the beginning.
        OFFSET = 0;
        TOTAL = 0;
        if (isFromSearch){
            searchArtists(searchQuery, OFFSET, LIMIT);
        } else {
            getMySavedArtists(OFFSET, LIMIT);
        }
    }

    private void setUpRecyclerView() {
        //For Simple recyclerView
        artistsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        artists = new ArrayList<>();
        artistsAdapter = new ArtistsAdapter(artists, getActivity());
        artistsAdapter.setOnItemClickListener(ListOfArtistsFragment.this);
        artistsRecyclerView.setAdapter(artistsAdapter);
    }

    private void setUpPagination() {
        artistsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    int visibleItemCount = artistsRecyclerView.getLayoutManager().getChildCount();
                    if (TOTAL > OFFSET) {
                        // Example: after a first page OFFSET is 10; with TOTAL 25, first visible
                        // position 1 and 6 children, 7 > 5, so the next page is requested at
                        // OFFSET 10.
                        if ((((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + visibleItemCount) > (OFFSET - 5)) {
                            if (!isLoading) {
                                //bottom of list!
                                if (isFromSearch){
                                    searchArtists(searchQuery, OFFSET, LIMIT);
                                } else {
                                    getMySavedArtists(OFFSET, LIMIT);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void getMySavedArtists(int offset, int limit) {
        isLoading = true;
        // Each request builds a new client from the access token currently stored, so a token
        // saved by a refresh is picked up on the retry.
        SpotifyApi api = new SpotifyApi();
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();
        HashMap<String, Object> options = new HashMap<>();
        // Followed artists page by cursor: the next page starts after the last artist loaded.
        if (offset > 0) {
            options.put("after", artists.get(artists.size() - 1).id);
        }
        options.put("limit", limit);

        spotifyService.getFollowedArtists(options, new SpotifyCallback<ArtistsCursorPager>() {

            @Override
            public void failure(SpotifyError spotifyError) {
                // The progress bar is hidden on any response, before the expiry check.
                hideProgressBar();
                // Only the message "The access token expired", in any case, starts a refresh, and
                // loading stays true until the retried request ends; other errors are reported and
                // end loading.
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired")) {
                    String refreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(refreshToken);
                } else {
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }

            @Override
            public void success(ArtistsCursorPager artistsCursorPager, Response response) {
                hideProgressBar();
                artists.addAll(artistsCursorPager.artists.items);
                // The check is on the accumulated list, so an empty later page keeps the existing
                // items; the empty view appears only when no artist has been loaded at all.
                if (artists.size()>0){
                    hideEmptyView();
                    artistsAdapter.notifyDataSetChanged();
                } else {
                    showEmptyView(R.string.msg_no_artists_in_library);
                }
                // Example: 25 followed artists with LIMIT 10 give pages at OFFSET 0, 10 and 20;
                // OFFSET then becomes 30, which is not below 25, so paging stops.
                TOTAL = artistsCursorPager.artists.total;
                OFFSET = OFFSET + LIMIT;
                isLoading = false;
                Toolbox.writeToDebugLog("Total artists : " + TOTAL);
            }
        });
    }

    private void searchArtists(String searchQuery, int offset, int limit) {
        isLoading = true;
        SpotifyApi api = new SpotifyApi();
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();
        HashMap<String, Object> options = new HashMap<>();
        // Search pages by numeric offset, unlike the cursor used for followed artists.
        options.put("offset", offset);
        options.put("limit", limit);

        spotifyService.searchArtists(searchQuery, options, new SpotifyCallback<ArtistsPager>() {

            @Override
            public void failure(SpotifyError spotifyError) {
                hideProgressBar();
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired")) {
                    String refreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(refreshToken);
                } else {
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }

            @Override
            public void success(ArtistsPager artistsPager, Response response) {
                hideProgressBar();
                artists.addAll(artistsPager.artists.items);
                if (artists.size()>0){
                    hideEmptyView();
                    artistsAdapter.notifyDataSetChanged();
                } else {
                    // Search uses its own empty message, distinct from the followed-artists one.
                    showEmptyView(R.string.msg_no_artists_found);
                }
                TOTAL = artistsPager.artists.total;
                OFFSET = OFFSET + LIMIT;
                isLoading = false;
                Toolbox.writeToDebugLog("Total artists : " + TOTAL);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        // Passes the artist under the key "artists", which ArtistsDetailsFragment reads to fill
        // its header and request its top tracks; the bundle field is overwritten here.
        if (object instanceof Artist){
            Artist artist = (Artist) object;
            bundle = new Bundle();
            bundle.putParcelable("artists",artist);
            ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
            artistsDetailsFragment.setArguments(bundle);
            replaceFragment(R.id.fragment_container,artistsDetailsFragment,true,"artist_details");
        }
    }

    /**
     * Request code 25 is passed both to the sync manager and to the error report in onError.
     */
    private void refreshSpotifyToken(String refreshToken) {
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onError(Throwable throwable, int requestCode) {
                // A refresh failure is reported and ends loading without retrying either request.
                handleError(throwable, 25, true);
                isLoading = false;
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode) {
                // Committed before the retry because both request methods read the token back from
                // shared preferences; the retry uses the current OFFSET and mode.
                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken()).commit();
                if (isFromSearch){
                    searchArtists(searchQuery, OFFSET, LIMIT);
                } else {
                    getMySavedArtists(OFFSET, LIMIT);
                }
            }
        };

        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, refreshToken, refreshTokenSyncListener);
    }


    /**
     * Takes a string resource id and shows it in white over the empty view.
     */
    private void showEmptyView(int message){
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(message);
        emptyTextView.setTextColor(getResources().getColor(R.color.white));
    }

    private void hideEmptyView(){
        emptyView.setVisibility(View.GONE);
    }

    private void showProgressBar(){
        artistsProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(){
        artistsProgressBar.setVisibility(View.GONE);
    }
}
