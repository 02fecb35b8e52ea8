/*
 * Shows one artist passed in the fragment arguments, with its image, name and follower count, and
 * loads that artist's top tracks for the US market into a list. onCreateView binds the views,
 * fills the header, installs the scroll listener and issues the first request. getTopSongsOfArtist
 * builds a fresh client from the stored access token each time, and its callback either creates
 * the adapter for the first page or appends to the existing list. OFFSET, TOTAL and isLoading are
 * shared between the request callback and the scroll listener. An expired-token failure goes
 * through refreshSpotifyToken, which stores the new token and repeats the request, and tapping a
 * track posts it on the event bus for the player.
 */
package com.talrinix.android.calling.spotify.artists;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talrinix.android.otto.SendNewTrackToPlayer;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyCallback;
import kaaes.spotify.webapi.android.SpotifyError;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.Tracks;

import retrofit.client.Response;

/**
 * Artist Details Fragment
 */
public class ArtistsDetailsFragment extends BaseFragment implements OnItemClickListener {

    private SpotifyService spotifyService;
    private Bundle bundle;
    private SongsAdapter songsAdapter;
    /**
     * List handed to the adapter on the first page; later pages are appended to this same list, so
     * the adapter shows them after notifyDataSetChanged.
     */
    private List<Track> songs;
    private Artist artist;
    private String artistId;
    private SpotifyPlayerFragment spotifyPlayerFragment;

    /**
     * Count of tracks requested so far, advanced by LIMIT after each successful response; 0 marks
     * the next response as the first page.
     */
    private int OFFSET = 0;
    private int LIMIT = 10;
    /**
     * Size of the most recent response; scroll paging only fires while it is greater than OFFSET.
     */
    private int TOTAL = 0;
    /**
     * True from the start of a request until its callback finishes, including during a token
     * refresh, so the scroll listener does not start overlapping requests.
     */
    private boolean isLoading;

    @BindView(R.id.textView_artists_name)
    protected TextView mArtistsName;

    @BindView(R.id.textView_number_of_followers_artist)
    protected TextView mNumberOfFollowers;

    @BindView(R.id.artist_songs_recyclerView)
    protected RecyclerView mArtistsRecyclerView;

    @BindView(R.id.artists_main_imageview_placeholder)
    protected CircleImageView mArtistsImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_artists_details, container, false);
        ButterKnife.bind(this, mRootView);
        bundle = getArguments();
        // Only arguments carrying the key "artists" fill the header and artistId; without it
        // artistId stays null and the request is still issued.
        if (bundle != null && bundle.containsKey("artists")) {
            artist = bundle.getParcelable("artists");
            artistId = artist.id;
            // Uses the first image when the list is non-empty and its first entry is non-null,
            // otherwise the bundled placeholder.
            if (artist.images.size() > 0 && artist.images.get(0) != null){
                Picasso.with(getContext()).load(artist.images.get(0).url).into(mArtistsImageView);
            } else {
                Picasso.with(getContext()).load(R.drawable.album_placeholder).into(mArtistsImageView);
            }
            mArtistsName.setText(artist.name);
            // The count is concatenated directly with the follower string resource, with no
            // separator added here.
            mNumberOfFollowers.setText(artist.followers.total + getString(R.string.str_follower));
        }
        setUpRecyclerView();
        pagination();

        // Reset before the first request so the success callback treats the response as the first
        // page and builds a new adapter.
        OFFSET = 0;
        TOTAL = 0;
        //getting top 10 songs data of artists
        getTopSongsOfArtist(artistId, OFFSET, LIMIT);

        return mRootView;
    }

    private void setUpRecyclerView() {
        //For Simple recyclerView
        mArtistsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mArtistsRecyclerView.setNestedScrollingEnabled(true);
    }

    private void pagination() {
        mArtistsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls, with positive dy, can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = mArtistsRecyclerView.getLayoutManager().getChildCount();
                    if (TOTAL > OFFSET) {
                        // Example: with OFFSET 10, first visible position 2 and 5 children, 2 + 5
                        // = 7 > 10 - 5, so the next page would be requested.
                        if ((((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + visibleItemCount) > (OFFSET - 5)) {
                            if (!isLoading) {
                                //bottom of list!
                                getTopSongsOfArtist(artistId, OFFSET, LIMIT);
                            }
                        }
                    }
                }
            }
        });
    }

    private void getTopSongsOfArtist(String artistId, int offset, int limit) {
        // Set before the request so that scroll events during it are ignored; it stays true across
        // a token refresh and is cleared in every terminal branch.
        isLoading = true;
        SpotifyApi api = new SpotifyApi();
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);

        spotifyService.getArtistTopTrack(artistId, "US", new SpotifyCallback<Tracks>() {
            @Override
            public void failure(SpotifyError spotifyError) {
                // Only the message "The access token expired", in any case, triggers a refresh;
                // any other error, or one with no details, is reported and ends loading.
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired")) {
                    String refreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(refreshToken);
                } else {
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }

            @Override
            public void success(Tracks tracks, Response response) {
                // OFFSET 0 means first page: a new adapter over the returned list replaces any
                // previous one.
                if (OFFSET == 0) {
                    songs = tracks.tracks;
                    songsAdapter = new SongsAdapter(songs, getActivity());
                    songsAdapter.setOnItemClickListener(ArtistsDetailsFragment.this);
                    mArtistsRecyclerView.setAdapter(songsAdapter);
                } else {
                    songs.addAll(tracks.tracks);
                    songsAdapter.notifyDataSetChanged();
                }
                // Example: after the first page OFFSET becomes 10 and TOTAL the number of tracks
                // returned; if that is 10, TOTAL > OFFSET fails and scrolling starts no further
                // load.
                OFFSET = OFFSET + LIMIT;
                TOTAL = tracks.tracks.size();
                isLoading = false;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        // Only Track objects are posted; the event carries a new-song duration of 0.
        if (object instanceof Track) {
            Track track = (Track) object;
            SendNewTrackToPlayer sendNewTrackToPlayer = new SendNewTrackToPlayer();
            sendNewTrackToPlayer.track = track;
            sendNewTrackToPlayer.newSongDuration = 0;
            BaseActivity.bus.post(sendNewTrackToPlayer);
        }
    }

    /**
     * Asks the token sync manager, with request code 25, for a new access token from the stored
     * refresh token.
     */
    private void refreshSpotifyToken(String refreshToken) {
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onError(Throwable throwable, int requestCode) {
                // A refresh failure is reported under the same request code and ends loading
                // without retrying.
                handleError(throwable, 25, true);
                isLoading = false;
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode) {
                // The new token is committed before the retry because getTopSongsOfArtist reads it
                // back from shared preferences; the retry reuses the current OFFSET.
                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken()).commit();
                getTopSongsOfArtist(artistId, OFFSET, LIMIT);
            }
        };

        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, refreshToken, refreshTokenSyncListener);
    }

}
