/*
 * Shows one album's cover, name and tracks, loading the tracks from the Spotify Web API in pages
 * of LIMIT as the user scrolls down. onCreateView reads the album from its arguments, fills the
 * header, installs the layout manager and scroll listener, then requests the first page.
 * getSongsFromAlbum sets isLoading; its success callback builds or extends the adapter, advances
 * OFFSET and records TOTAL. The scroll listener asks for another page only while TOTAL exceeds
 * OFFSET and no request is running. An expired-token failure refreshes the token and retries the
 * same page, and tapping a track posts it on the shared bus.
 */
package com.talrinix.android.calling.spotify.albums;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyCallback;
import kaaes.spotify.webapi.android.SpotifyError;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.SavedAlbum;
import kaaes.spotify.webapi.android.models.Track;

import retrofit.client.Response;

public class AlbumDetailsFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.album_songs_recyclerView)
    RecyclerView mAlbumSongsRecyclerView;

    @BindView(R.id.album_main_imageview_placeholder)
    ImageView mAlbumImageView;

    @BindView(R.id.textView_number_of_songs_album)
    TextView mNumberOfSongsTextView;

    @BindView(R.id.textView_albums_name)
    TextView mAlbumNameTextView;

    /**
     * OFFSET grows by LIMIT after each successful page (0, 10, 20...). TOTAL is the album's track
     * count from the latest response and stays 0 until the first page arrives, so the scroll
     * listener cannot fire before then.
     */
    private int OFFSET = 0;
    private int TOTAL = 0;
    private int LIMIT = 10;
    private String albumId;
    /**
     * Set when a request starts and cleared on success or on a final failure. It stays set during
     * a token refresh, so scrolling cannot start a second request for the same page.
     */
    private boolean isLoading;
    private List<Track> songs;
    private SpotifyService spotifyService;
    private SongsAdapter songsAdapter;
    AlbumSimple albumSimple;
    SavedAlbum savedAlbum;
    private SpotifyPlayerFragment spotifyPlayerFragment;
    Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_album_details, container, false);
        ButterKnife.bind(this, mRootView);
        bundle = getArguments();

        // The arguments carry either an AlbumSimple under "albums" or a SavedAlbum under
        // "saved_album"; if neither key is present, the header is left untouched.
        if (bundle != null) {
            if (bundle.containsKey("albums")) {
                albumSimple = bundle.getParcelable("albums");
                albumId = albumSimple.id;

                // Uses the first image; an empty image list falls back to the bundled placeholder
                // drawable.
                if (albumSimple.images.size() > 0 && albumSimple.images.get(0) != null) {
                    Picasso.with(getContext())
                            .load(albumSimple.images.get(0).url)
                            .into(mAlbumImageView);

                } else {
                    Picasso.with(getContext())
                            .load(R.drawable.album_placeholder)
                            .into(mAlbumImageView);
                }
                mAlbumNameTextView.setText(albumSimple.name);
                // The song-count view is hidden in both branches.
                mNumberOfSongsTextView.setVisibility(View.GONE);
            } else if (bundle.containsKey("saved_album")) {
                savedAlbum = bundle.getParcelable("saved_album");
                albumId = savedAlbum.album.id;
                if (savedAlbum.album.images.size() > 0 && savedAlbum.album.images.get(0) != null) {
                    Picasso.with(getActivity())
                            .load(savedAlbum.album.images.get(0).url)
                            .into(mAlbumImageView);
                } else {
                    Picasso.with(getContext())
                            .load(R.drawable.album_placeholder)
                            .into(mAlbumImageView);
                }
                mAlbumNameTextView.setText(savedAlbum.album.name);
                mNumberOfSongsTextView.setVisibility(View.GONE);

            }
        }
        setUpRecyclerView();
        pagination();
        // Fragment fields keep their values when the view is recreated, so both counters are reset
        // to make the request below start at page one and build a fresh adapter.
        OFFSET = 0;
        TOTAL = 0;
        getSongsFromAlbum(albumId, OFFSET, LIMIT);
        return mRootView;
    }


    private void setUpRecyclerView() {
        mAlbumSongsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    //Pagination for song recyclerview
    private void pagination() {
        mAlbumSongsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger loading.
                if (dy > 0)
                {
                    // Example: with OFFSET 10 and TOTAL 25, a first visible position of 3 plus 3
                    // visible children gives 6, which is greater than 10 - 5, so the page at
                    // offset 10 is requested. Once OFFSET reaches 30, that is above TOTAL 25, and
                    // nothing more is fetched.
                    final int visibleItemCount = mAlbumSongsRecyclerView.getLayoutManager()
                            .getChildCount();
                    // Detect reached end of list
                    if (TOTAL > OFFSET && ((((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + visibleItemCount) > (OFFSET - 5))) {

                        // Prevents repeated scroll events from stacking requests for the same
                        // offset.
                        if (!isLoading) {
                            getSongsFromAlbum(albumId, OFFSET, LIMIT);
                        }
                    }
                }

            }
        });
    }

    private void getSongsFromAlbum(String albumId, int offset, int limit) {
        isLoading = true;
        // The token is reread from preferences on every call, so a retry after a refresh uses the
        // new token.
        SpotifyApi api = new SpotifyApi();
        String accessToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null);
        // Only log whether a token is present, never its value
        Toolbox.writeToDebugLog("spotify token " + (accessToken != null ? "present" : "missing"));
        api.setAccessToken(accessToken);
        spotifyService = api.getService();
        HashMap<String, Object> options = new HashMap<>();
        // Passed to the album-tracks endpoint as query options that choose the page window.
        options.put("offset", offset);
        options.put("limit", limit);
        spotifyService.getAlbumTracks(albumId, options, new SpotifyCallback<Pager<Track>>() {
            @Override
            public void failure(SpotifyError spotifyError) {
                // Only this exact message (ignoring case) starts a refresh; isLoading stays true
                // until the retried request finishes or the refresh fails.
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired")) {
                    String mRefreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(mRefreshToken);

                } else {
                    // Any other error goes to handleError with code 0, and clearing isLoading lets
                    // a later scroll try again.
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }


            @Override
            public void success(Pager<Track> trackPager, Response response) {
                // OFFSET 0 marks the first page, which replaces the list and creates a new adapter
                // bound to this fragment. Later pages are appended to songs, and the adapter is
                // then notified.
                if (OFFSET == 0) {
                    songs = trackPager.items;
                    songsAdapter = new SongsAdapter(songs, getActivity());
                    songsAdapter.setOnItemClickListener(AlbumDetailsFragment.this);
                    mAlbumSongsRecyclerView.setAdapter(songsAdapter);
                } else {
                    songs.addAll(trackPager.items);
                    songsAdapter.notifyDataSetChanged();
                }
                // Advances by the requested LIMIT rather than by the number of items returned;
                // TOTAL stops further paging.
                OFFSET += LIMIT;
                TOTAL = trackPager.total;
                isLoading = false;
            }
        });

    }

    /**
     * Position-only clicks are ignored; tracks arrive through the three-argument overload.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Only Track objects are forwarded; they are posted on BaseActivity.bus with a new-song
     * duration of 0.
     */
    @Override
    public void onItemClick(View view, int position, Object object) {
        if (object instanceof Track) {
            Track track = (Track) object;
            SendNewTrackToPlayer sendNewTrackToPlayer = new SendNewTrackToPlayer();
            sendNewTrackToPlayer.track = track;
            sendNewTrackToPlayer.newSongDuration = 0;
            BaseActivity.bus.post(sendNewTrackToPlayer);
        }
    }

    /**
     * Exchanges the stored refresh token for a new access token, then reruns the page request that
     * failed.
     */
    private void refreshSpotifyToken(String mRefreshToken) {
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onError(Throwable throwable, int requestCode) {
                // The error code 25 matches the request code passed to refreshSpotifyToken below.
                handleError(throwable, 25, true);
                isLoading = false;
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode) {
                // commit writes synchronously, so the retry below reads the new token back from
                // preferences.
                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken()).commit();
                // Uses the unchanged OFFSET, so the same page that failed is fetched again.
                getSongsFromAlbum(albumId, OFFSET, LIMIT);

            }
        };
        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, mRefreshToken, refreshTokenSyncListener);
    }

}
