/*
 * Lists either the user's saved Spotify tracks or the tracks matching a search query, loading ten
 * at a time as the list scrolls down. The fragment arguments pick the mode, and both modes share
 * the OFFSET, TOTAL and isLoading paging state, which fetchAndSetUpData resets and each successful
 * response advances. Saved tracks fill a list shared with SavedSongsAdapter, while the first page
 * of search results replaces that adapter with a SongsAdapter. An expired access token leads to a
 * token refresh that saves the new token and repeats the same request, and a clicked row is posted
 * on the event bus as a Track.
 */
package com.talrinix.android.calling.spotify.songs;

import android.content.Context;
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
import com.talrinix.android.calling.spotify.search.SongsAdapter;
import com.talrinix.android.calling.spotify.spotifyplayer.SpotifyPlayerFragment;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.otto.SendNewTrackToPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyCallback;
import kaaes.spotify.webapi.android.SpotifyError;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.SavedTrack;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.TracksPager;

import retrofit.client.Response;

/**
 * Fragment to show the user's saved songs or the songs found by a search
 */
public class SongsFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.songs_recyclerView)
    protected RecyclerView songsRecyclerView;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;

    @BindView(R.id.textView_empty_recyclerView)
    protected TextView emptyTextView;

    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;

    private SongsAdapter songsAdapter;
    private SavedSongsAdapter savedSongsAdapter;
    /**
     * Shared by reference with savedSongsAdapter, so success callbacks append here and then notify
     * that adapter.
     */
    private List<SavedTrack> songs;
    /**
     * Holds the search results; the first page assigns the pager's own item list and later pages
     * append to it.
     */
    private List<Track> searchedSongs;
    boolean isFromSearch;
    String searchQuery;
    Bundle bundle;

    private SpotifyService spotifyService;


    //pagination objects
    private int OFFSET = 0;
    /**
     * OFFSET is the start index of the next page to request, LIMIT the page size and TOTAL the
     * item count the last response reported; while TOTAL is not above OFFSET no further page is
     * requested on scroll.
     */
    private int LIMIT = 10;
    private int TOTAL = 0;

    //true while a page request for the recycler view data is running
    private boolean isLoading;

    private SpotifyPlayerFragment spotifyPlayerFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.fragment_songs, container, false);

        ButterKnife.bind(this, mRootView);

        // Without arguments the fragment stays in saved-songs mode with no query.
        bundle = getArguments();
        if (bundle != null) {
            isFromSearch = bundle.getBoolean("is_from_search", false);
            searchQuery = bundle.getString("search_query_key");
        }


        // The list must exist before setupRecyclerView hands it to the adapter, and the adapter
        // must exist before the first request's success callback notifies it.
        songs = new ArrayList<>();
        setupRecyclerView();
        pagination();
        fetchAndSetUpData();


        return mRootView;
    }

    private void fetchAndSetUpData() {
        showProgressBar();
        // Resetting both to zero makes the first response count as page one, which in search mode
        // is what builds a fresh SongsAdapter.
        OFFSET = 0;
        TOTAL = 0;
        if (isFromSearch)
            searchSongs(searchQuery, OFFSET, LIMIT);
        else
            getMySavedSongs(OFFSET, LIMIT);

    }

    private void pagination() {

        songsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) { // only for down scroll

                    // The next page is requested once the last visible row comes within five of
                    // the loaded count. For example, with OFFSET 10 after the first page, TOTAL
                    // 40, first visible position 2 and 4 rows on screen, 2 + 4 = 6 exceeds 10 - 5
                    // = 5, so the second page is asked for. isLoading keeps further scroll events
                    // from sending another request while one is running.
                    int visibleItemCount = songsRecyclerView.getLayoutManager().getChildCount();


                    // load the next page when more items remain and no request is running
                    if (TOTAL > OFFSET && (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + visibleItemCount > OFFSET - 5) && (!isLoading)) {

                        if (isFromSearch)
                            searchSongs(searchQuery, OFFSET, LIMIT);
                        else
                            getMySavedSongs(OFFSET, LIMIT);

                    }
                }


            }
        });

    }

    /**
     * Loads one page of the user's saved tracks starting at offset. The access token is read from
     * shared preferences on each call, so a retry after a refresh uses the new token.
     */
    private void getMySavedSongs(int offset, int limit) {


        isLoading = true;

        SpotifyApi api = new SpotifyApi();

        //set access token and get service from api object to create api calls
        Toolbox.writeToDebugLog("spotify token set " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null));
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();

        //Set more options (optional)
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);

        spotifyService.getMySavedTracks(options, new SpotifyCallback<Pager<SavedTrack>>() {

            @Override
            public void failure(SpotifyError spotifyError) {
                hideProgressBar();

                // Only an expired-token error is retried, through refreshSpotifyToken; any other
                // error goes to handleError.
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired")) {
                    showProgressBar();
                    String refreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(refreshToken);
                    isLoading = false;
                } else {
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }

            @Override
            public void success(Pager<SavedTrack> savedTrackPager, Response response) {
                hideProgressBar();


                songs.addAll(savedTrackPager.items);

                // songs holds every page loaded so far, so the empty view shows only when the
                // library itself has no tracks.
                if (songs.size() > 0) {
                    hideEmptyView();
                    savedSongsAdapter.notifyDataSetChanged();
                } else {
                    showEmptyView(R.string.msg_no_songs_in_library);
                }

                // OFFSET advances by LIMIT whatever the page held, so after a first page of 10 the
                // next request starts at 10. A failed request leaves OFFSET unchanged so the same
                // page can be asked for again.
                OFFSET = OFFSET + LIMIT;
                TOTAL = savedTrackPager.total;

                isLoading = false;

            }
        });

    }


    private void setupRecyclerView() {
        songsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        savedSongsAdapter = new SavedSongsAdapter(songs, getActivity());
        savedSongsAdapter.setOnItemClickListener(this);
        songsRecyclerView.setAdapter(savedSongsAdapter);

    }


    /**
     * Runs a track search for one page starting at offset, with the same token handling as
     * getMySavedSongs.
     */
    private void searchSongs(String searchQuery, int offset, int limit) {

        isLoading = true;

        SpotifyApi api = new SpotifyApi();

        //set access token and get service from api object to create api calls
        Toolbox.writeToDebugLog("spotify token set " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null));
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();

        //Set more options (optional)
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);

        spotifyService.searchTracks(searchQuery, options, new SpotifyCallback<TracksPager>() {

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
            public void success(TracksPager tracksPager, Response response) {
                hideProgressBar();

                // OFFSET is zero only for the first page after fetchAndSetUpData, so this branch
                // builds a new SongsAdapter and puts it in the recycler view in place of the
                // saved-songs adapter. The swap happens only when results exist; otherwise the
                // empty view is shown.
                if (OFFSET == 0) {
                    searchedSongs = tracksPager.tracks.items;
                    songsAdapter = new SongsAdapter(searchedSongs, getActivity());

                    songsAdapter.setOnItemClickListener(SongsFragment.this);

                    if (searchedSongs.size() > 0) {
                        hideEmptyView();
                        songsRecyclerView.setAdapter(songsAdapter);
                    } else {
                        showEmptyView(R.string.msg_no_songs_found);
                    }


                } else {
                    // Later pages append to the list the current songsAdapter was given, so
                    // notifying that adapter shows them.
                    searchedSongs.addAll(tracksPager.tracks.items);
                    songsAdapter.notifyDataSetChanged();

                }

                TOTAL = tracksPager.tracks.total;
                OFFSET = OFFSET + LIMIT;

                isLoading = false;

                Toolbox.writeToDebugLog("offset " + tracksPager.tracks.offset);
                Toolbox.writeToDebugLog("Limit " + tracksPager.tracks.limit);
                Toolbox.writeToDebugLog("total " + tracksPager.tracks.total);
                Toolbox.writeToDebugLog("next " + tracksPager.tracks.next);

            }


        });

    }


    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Redirect clicks form Songs type recycler view to main activity where player is embedded
     *
     * @param view
     * @param position
     * @param object
     */
    @Override
    public void onItemClick(View view, int position, Object object) {
        //send bus event to main activity
        Track track = null;

        // A SavedTrack from SavedSongsAdapter is unwrapped to its Track, and a Track from
        // SongsAdapter is used as is. Any other object leaves track null, and the event is still
        // posted.
        if (object instanceof SavedTrack) {
            SavedTrack savedTrack = (SavedTrack) object;
            track = savedTrack.track;
        }
        if (object instanceof Track) {
            track = (Track) object;
        }

        SendNewTrackToPlayer sendNewTrackToPlayer = new SendNewTrackToPlayer();
        sendNewTrackToPlayer.track = track;
        sendNewTrackToPlayer.newSongDuration = 0;
        // Posting on BaseActivity's static bus hands the track to whichever subscriber handles
        // SendNewTrackToPlayer, with newSongDuration set to 0.
        BaseActivity.bus.post(sendNewTrackToPlayer);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Call to Refresh expired Spotify access token
     *
     * @param refreshToken
     */
    private void refreshSpotifyToken(String refreshToken) {
        // The same request code, 25, is given to the refresh call below and to handleError on
        // failure.
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>() {
            @Override
            public void onStart(int requestcode) {
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                hideProgressBar();
                handleError(error, 25, true);
                isLoading = false;
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode) {
                hideProgressBar();
                //Save token in shared pref

                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken()).commit();
                // The retry uses the current OFFSET, which the failed request never advanced, so
                // the page that failed is the one fetched again in whichever mode the fragment is
                // in.
                if (isFromSearch)
                    searchSongs(searchQuery, OFFSET, LIMIT);
                else
                    getMySavedSongs(OFFSET, LIMIT);
            }
        };

        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, refreshToken, refreshTokenSyncListener);

    }

    private void showEmptyView(int message) {
        // Shows the message over the list area; the recycler view's own visibility is not changed
        // here.
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(message);
        emptyTextView.setTextColor(getResources().getColor(R.color.white));
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


}
