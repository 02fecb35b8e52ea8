/*
 * Shows the tracks of one Spotify playlist, passed in under the playlist argument, with its name
 * and cover image, and sends a tapped track to the player over the app's event bus. Tracks are
 * fetched page by page with OFFSET, LIMIT and TOTAL: the scroll listener asks for the next page
 * near the end of what has been requested, and each successful page advances OFFSET by LIMIT. The
 * adapter is created only when the first page arrives, and later pages are appended to the same
 * list. An expired token is refreshed and the same page is requested again.
 */
package com.talrinix.android.calling.spotify.playlists;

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
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.Track;

import retrofit.client.Response;

public class PlaylistsDetailsFragment extends BaseFragment implements OnItemClickListener
{
    /**
     * Guards against overlapping page requests. It is cleared on success, on an error other than
     * an expired token, and on a failed refresh.
     */
    private boolean isLoading;
    private int OFFSET = 0;
    private int LIMIT = 10;
    private int TOTAL = 0;
    @BindView(R.id.playlist_songs_recyclerView)
    protected RecyclerView mPlayListsRecyclerView;

    @BindView(R.id.textView_playlists_name)
    protected TextView mPlayListName;

    @BindView(R.id.textView_number_of_songs_playlists)
    protected TextView mNumberSongs;

    @BindView(R.id.playlist_main_imageview_placeholder)
    protected ImageView mPlaylistImageView;

    /**
     * The playlist received from the list screen; it supplies the id, owner id, name and cover
     * image.
     */
    private PlaylistSimple playlistSimple;
    Bundle bundle;

    //Id of the playlist whose tracks are shown
    private String playListId;
    /**
     * Owner of the playlist; the tracks request takes it together with playListId.
     */
    private String ownerId;
    private SpotifyService spotifyService;
    /**
     * The first page's own item list, held by the adapter; later pages are appended to it.
     */
    private List<PlaylistTrack> songs;
    private PlaylistsSongsAdapter songsAdapter;
    private SpotifyPlayerFragment spotifyPlayerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.fragment_play_lists_details, container, false);
        ButterKnife.bind(this, mRootView);

        bundle = getArguments();
        if (bundle != null)
        {
            if (bundle.containsKey("playlist"))
            {
                playlistSimple = bundle.getParcelable("playlist");
                playListId = playlistSimple.id;
                ownerId = playlistSimple.owner.id;
                // Uses the first cover image URL when there is one, otherwise the bundled
                // placeholder drawable.
                if (playlistSimple.images.size() > 0 && playlistSimple.images.get(0) != null)
                {
                    Picasso.with(getContext()).load(playlistSimple.images.get(0).url).into(mPlaylistImageView);
                }
                else
                {
                    Picasso.with(getContext()).load(R.drawable.album_placeholder).into(mPlaylistImageView);
                }
                mPlayListName.setText(playlistSimple.name);
                // The track-count label is hidden.
                mNumberSongs.setVisibility(View.GONE);
            }

        }

        // Only the layout manager is set here; the adapter is attached when the first page
        // arrives.
        setUpRecyclerView();
        pagination();

        // The counters start at zero so the first request is for row 0 and the success callback
        // takes the first-page branch.
        OFFSET = 0;
        TOTAL = 0;

        getSongsFromPlayList(playListId, ownerId, OFFSET, LIMIT);

        return mRootView;
    }

    /**
     * Method to set up Playlists RecyclerView
     */
    private void setUpRecyclerView()
    {
        mPlayListsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPlayListsRecyclerView.setNestedScrollingEnabled(true);
    }

    /**
     * Method to add pagination to Playlists details RecyclerView
     */
    private void pagination()
    {
        mPlayListsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0)
                {
                    int visibleItemCount = mPlayListsRecyclerView.getLayoutManager().getChildCount();
                    if ((TOTAL > OFFSET))
                    {
                        // Fires once the last visible row is within 5 of the rows requested so
                        // far (OFFSET). TOTAL > OFFSET keeps it off before the first
                        // page and after the last one.
                        if (((((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + visibleItemCount) > (OFFSET - 5)) && !isLoading)
                        {

                            // Example: after the first page OFFSET is 10; with 4 rows on screen
                            // starting at row 2, 2 + 4 = 6 > 5, so rows 10 to 19 are requested.
                            getSongsFromPlayList(playListId, ownerId, OFFSET, LIMIT);
                        }
                    }
                }
            }
        });
    }

    private void getSongsFromPlayList(String playListId, String ownerId, int offset, int limit)
    {
        // Each call builds a fresh client with the token currently stored, then sends offset and
        // limit as options.
        isLoading = true;
        SpotifyApi api = new SpotifyApi();
        Toolbox.writeToDebugLog("spotify token " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null ? "present" : "missing"));
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();

        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);

        spotifyService.getPlaylistTracks(ownerId, playListId, options, new SpotifyCallback<Pager<PlaylistTrack>>()
        {
            @Override
            public void failure(SpotifyError spotifyError)
            {
                // No progress bar is used here. An expired token leads to a refresh that repeats
                // this request, and isLoading stays true until then.
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired"))
                {
                    String refreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(refreshToken);
                }
                else
                {
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }

            @Override
            public void success(Pager<PlaylistTrack> playlistTrackPager, Response response)
            {
                // OFFSET 0 marks the first page: the adapter is built over the pager's own item
                // list and attached to the RecyclerView. Later pages reuse that list and adapter.
                if (OFFSET == 0)
                {
                    songs = playlistTrackPager.items;
                    songsAdapter = new PlaylistsSongsAdapter(songs, getActivity());
                    songsAdapter.setOnItemClickListener(PlaylistsDetailsFragment.this);
                    mPlayListsRecyclerView.setAdapter(songsAdapter);
                }
                else
                {
                    songs.addAll(playlistTrackPager.items);
                    songsAdapter.notifyDataSetChanged();
                }

                // Example: with TOTAL 23 and LIMIT 10, requests go out at 0, 10 and 20, after
                // which OFFSET 30 exceeds TOTAL and paging ends.
                OFFSET = OFFSET + LIMIT;
                TOTAL = playlistTrackPager.total;

                isLoading = false;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position)
    {

    }

    /**
     * Only Track payloads are acted on; anything else is ignored.
     */
    @Override
    public void onItemClick(View view, int position, Object object)
    {
        // send the selected track to the player
        if (object instanceof Track)
        {
            Track track = (Track) object;

            SendNewTrackToPlayer newTrackToPlayer = new SendNewTrackToPlayer();
            newTrackToPlayer.track = track;
            newTrackToPlayer.newSongDuration = 0;
            // Posted on the static bus of BaseActivity, where subscribers to SendNewTrackToPlayer
            // receive the track.
            BaseActivity.bus.post(newTrackToPlayer);
        }
    }

    /**
     * Method to refresh spotify token
     */
    private void refreshSpotifyToken(String refreshToken)
    {
        // Refresh callback for request code 25. On success it stores the new access token and asks
        // again for the page at the current OFFSET.
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>()
        {
            @Override
            public void onStart(int requestCode)
            {
            }

            @Override
            public void onError(Throwable throwable, int apiCode)
            {
                // A failed refresh is passed to handleError with the same code 25, and the loading
                // state ends.
                handleError(throwable, 25, true);
                isLoading = false;
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode)
            {
                // commit writes synchronously, so getSongsFromPlayList reads the new token when it
                // builds its client.
                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken()).commit();
                getSongsFromPlayList(playListId, ownerId, OFFSET, LIMIT);
            }
        };

        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, refreshToken, refreshTokenSyncListener);
    }
}
