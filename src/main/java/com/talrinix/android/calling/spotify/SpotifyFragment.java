/*
 * Runs a Spotify browsing screen. It shows a fixed menu of four categories and, once the search
 * box holds text, swaps that menu for a scroll view with four result sections. Each section is
 * filled by its own Spotify Web API search, asking for four items. Every edit of the box stores
 * the text in searchQuery and starts all four searches, and each success callback compares its
 * captured query with that field, so replies for older text are dropped. Tapping a result either
 * posts a track on the shared event bus or opens a detail fragment, and an expired token in the
 * song search triggers a refresh followed by all four searches again.
 */
package com.talrinix.android.calling.spotify;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.token.SpotifyTokenSyncManager;
import com.talrinix.android.api.model.token.SpotifyTokenModel;
import com.talrinix.android.calling.spotify.albums.AlbumDetailsFragment;
import com.talrinix.android.calling.spotify.albums.ListOfAlbumsFragment;
import com.talrinix.android.calling.spotify.artists.ArtistsDetailsFragment;
import com.talrinix.android.calling.spotify.artists.ListOfArtistsFragment;
import com.talrinix.android.calling.spotify.playlists.ListOfPlaylistsFragment;
import com.talrinix.android.calling.spotify.playlists.PlaylistsDetailsFragment;
import com.talrinix.android.calling.spotify.search.AlbumsAdapter;
import com.talrinix.android.calling.spotify.search.ArtistsAdapter;
import com.talrinix.android.calling.spotify.search.PlaylistsAdapter;
import com.talrinix.android.calling.spotify.search.SongsAdapter;
import com.talrinix.android.calling.spotify.songs.SongsFragment;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.otto.SendNewTrackToPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyCallback;
import kaaes.spotify.webapi.android.SpotifyError;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.AlbumsPager;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.ArtistsPager;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistsPager;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.TracksPager;

import retrofit.client.Response;

/**
 * One instance serves as the item listener for the category menu and all four result adapters, the
 * text watcher and touch listener of the search box, and the click listener of the four see-all
 * links, so every user action on this screen lands in one of its methods.
 */
public class SpotifyFragment extends BaseFragment implements OnItemClickListener, TextWatcher, View.OnTouchListener, View.OnClickListener {


    /**
     * The category menu, visible only while the search box is empty; afterTextChanged and onTouch
     * toggle it against searchScrollView.
     */
    @BindView(R.id.spotify_items_recycler)
    protected
    RecyclerView mSpotifyItemsRecyclerView;


    /**
     * Icons in menu order, paired by index with the labels from R.array.spotify_items; positions 0
     * to 3 are the ones onItemClick(View, int) maps to playlists, songs, albums and artists, so
     * reordering one means reordering all.
     */
    protected int[] images = new int[]{R.drawable.ic_playlist, R.drawable.ic_songs,
            R.drawable.ic_album, R.drawable.ic_artist};
    @BindView(R.id.edittext_search_spotify)
    protected EditText searchEditText;
    /**
     * Holds the four result sections and is shown only while the search box has text.
     */
    @BindView(R.id.search_scrollView)
    protected ScrollView searchScrollView;
    @BindView(R.id.search_playlists_see_all)
    protected TextView mSeeAllPlaylists;
    @BindView(R.id.search_albums_see_all)
    protected TextView mSeeAllAlbums;
    @BindView(R.id.search_artists_see_all)
    protected TextView mSeeAllArtists;
    @BindView(R.id.search_songs_see_all)
    protected TextView mSeeAllSongs;

    /**
     * The most recent non-empty search text; search callbacks compare their own query against it
     * to decide whether a reply is still current, and the see-all links and the token refresh
     * reuse it.
     */
    private String searchQuery;
    /**
     * Each result list is reset to an empty list when its search starts and replaced by the
     * reply's items on a current success.
     */
    private List<Track> songs;
    private SongsAdapter songsAdapter;
    private List<Artist> artists;
    private List<AlbumSimple> albums;
    private List<PlaylistSimple> playlists;
    /**
     * Offset 0 with limit 4 makes each section show only the first four matches; the see-all links
     * open full lists for anything beyond that.
     */
    private int SEARCH_OFFSET = 0;
    private int SEARCH_LIMIT = 4;
    private Timer mSearchTimer;
    /**
     * classes which will be used to perform spotify search
     */
    private SpotifyService spotifyService;

    /**
     * Views
     */
    @BindView(R.id.search_songs_progressbar)
    protected ProgressBar searchSongsProgressBar;
    @BindView(R.id.search_artists_progressbar)
    protected ProgressBar mSearchArtistsProgressBar;
    @BindView(R.id.search_albums_progressbar)
    protected ProgressBar mSearchAlbumsProgressBar;
    @BindView(R.id.search_playlists_progressbar)
    protected ProgressBar mSearchPlaylistsProgressBar;

    @BindView(R.id.search_artists_recyclerView)
    protected RecyclerView mSearchArtistsRecyclerView;
    @BindView(R.id.search_albums_recyclerView)
    protected RecyclerView mSearchAlbumsRecyclerView;
    @BindView(R.id.search_playlists_recyclerView)
    protected RecyclerView mSearchPlaylistsRecyclerView;
    @BindView(R.id.search_songs_recyclerView)
    protected RecyclerView mSearchSongsRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_spotify, container, false);
        // Binding has to come first, because setUpRecyclerView and the listener setup below
        // dereference the bound views.
        ButterKnife.bind(this, mRootView);
        setUpRecyclerView();
        // The text watcher starts searches on each edit; the touch listener detects taps on the
        // clear icon drawn at the right end of the box.
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnTouchListener(this);
        // Touching the results area hides the soft keyboard; returning false leaves the event
        // unconsumed so the scroll view still scrolls.
        searchScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeypad(getContext(), getView());
                return false;
            }


        });
        return mRootView;
    }

    private void setUpRecyclerView() {
        mSpotifyItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Labels come from a string array resource and icons from images, so both must have the
        // same length and order; taps come back through onItemClick(View, int).
        SpotifyItemRecyclerAdapter spotifyItemRecyclerAdapter = new SpotifyItemRecyclerAdapter(getActivity(), getResources().getStringArray(R.array.spotify_items), images);
        spotifyItemRecyclerAdapter.setOnItemClickListener(this);
        mSpotifyItemsRecyclerView.setAdapter(spotifyItemRecyclerAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each position opens its list fragment without arguments, that is, in browse mode rather
        // than search mode; a position outside 0 to 3 does nothing.
        switch (position){
            case 0:
                replaceFragment(R.id.fragment_container, new ListOfPlaylistsFragment(), true, "search_playlists");
                break;
            case 1:
                replaceFragment(R.id.fragment_container, new SongsFragment(), true, "SongsFragment");
                break;
            case 2:
                replaceFragment(R.id.fragment_container, new ListOfAlbumsFragment(), true, "albumsFragment");
                break;
            case 3:
                replaceFragment(R.id.fragment_container, new ListOfArtistsFragment(), true, "artist_fragment");
                break;

        }
    }

    /**
     * Called by the search result adapters with the tapped model object, whose runtime type
     * chooses the action; AlbumSimple and PlaylistSimple are tested separately, so each object
     * passes exactly one of these checks.
     */
    @Override
    public void onItemClick(View view, int position, Object object) {

        if (object instanceof Track) {
            // A tapped song is not opened in a screen: it is wrapped in an event with
            // newSongDuration set to 0 and posted on the static bus held by BaseActivity for
            // whichever subscriber handles SendNewTrackToPlayer.
            SendNewTrackToPlayer sendNewTrackToPlayer = new SendNewTrackToPlayer();
            sendNewTrackToPlayer.track = (Track) object;
            sendNewTrackToPlayer.newSongDuration = 0;
            BaseActivity.bus.post(sendNewTrackToPlayer);
        }
        if (object instanceof Artist) {

            Artist artist = (Artist) object;
            Bundle bundle = new Bundle();
            // The detail fragment receives the artist as a parcelable under the key "artists"; the
            // album and playlist branches below use "albums" and "playlist", and these keys must
            // match what each detail fragment reads.
            bundle.putParcelable("artists", artist);
            ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
            artistsDetailsFragment.setArguments(bundle);
            replaceFragment(R.id.fragment_container, artistsDetailsFragment, true, "artist_details");
        }
        if (object instanceof AlbumSimple) {

            AlbumSimple albumSimple = (AlbumSimple) object;
            Bundle bundle = new Bundle();
            bundle.putParcelable("albums", albumSimple);
            AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
            albumDetailsFragment.setArguments(bundle);
            replaceFragment(R.id.fragment_container, albumDetailsFragment, true, "Albums_details");
        }

        if (object instanceof PlaylistSimple){

            PlaylistSimple playlistSimple = (PlaylistSimple) object;
            Bundle bundle = new Bundle();
            bundle.putParcelable("playlist",playlistSimple);
            PlaylistsDetailsFragment playlistsDetailsFragment = new PlaylistsDetailsFragment();
            playlistsDetailsFragment.setArguments(bundle);
            replaceFragment(R.id.fragment_container,playlistsDetailsFragment,true,"Playlists_details");
        }
    }

    /**
     * Required by TextWatcher; all handling happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text restores the menu and removes the clear icon without sending any request.
        // Non-empty text sends four requests on every edit, so typing "abc" one letter at a time
        // sends twelve, and only replies whose query equals "abc" are applied.
        if (searchEditText.getText().toString().length() == 0) {
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_black_24dp, 0, 0, 0);
            mSpotifyItemsRecyclerView.setVisibility(View.VISIBLE);
            searchScrollView.setVisibility(View.GONE);
        } else {
            mSpotifyItemsRecyclerView.setVisibility(View.GONE);
            searchScrollView.setVisibility(View.VISIBLE);
            // Drawing the clear icon in the right slot is what makes onTouch's check of
            // getCompoundDrawables()[2] succeed.
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_black_24dp, 0, R.drawable.ic_clear_black_24dp, 0);
            searchQuery = searchEditText.getText().toString();
            // The see-all listeners are attached on every non-empty edit; setting the same
            // listener again just replaces it.
            mSeeAllSongs.setOnClickListener(this);
            mSeeAllArtists.setOnClickListener(this);
            mSeeAllAlbums.setOnClickListener(this);
            mSeeAllPlaylists.setOnClickListener(this);
            // All four searches share the same query, offset and limit, and run independently, so
            // sections can fill in any order.
            searchSongs(searchQuery, SEARCH_OFFSET, SEARCH_LIMIT);
            searchArtists(searchQuery, SEARCH_OFFSET, SEARCH_LIMIT);
            searchAlbums(searchQuery, SEARCH_OFFSET, SEARCH_LIMIT);
            searchPlaylists(searchQuery,SEARCH_OFFSET,SEARCH_LIMIT);
        }
    }

    /**
     * method which will search songs matching the query
     */
    private void searchSongs(final String searchQuery, final int offset, int limit) {
        // The bar stays visible until a callback hides it; a dropped stale reply leaves it showing
        // until the reply for the current text arrives.
        searchSongsProgressBar.setVisibility(View.VISIBLE);
        // Nested scrolling is off so the short list scrolls with the outer ScrollView instead of
        // on its own.
        mSearchSongsRecyclerView.setNestedScrollingEnabled(false);
        mSearchSongsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpotifyApi spotifyApi = new SpotifyApi();
        Toolbox.writeToDebugLog("spotify token " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null ? "present" : "missing"));
        // The token is read from shared preferences on every search, which is how a token saved by
        // refreshSpotifyToken is used by the reruns.
        spotifyApi.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = spotifyApi.getService();
        songs = new ArrayList<>();
        HashMap<String, Object> options = new HashMap<>();
        // Offset and limit are passed as request options, so the reply holds at most limit items
        // starting at offset.
        options.put("offset", offset);
        options.put("limit", limit);
        spotifyService.searchTracks(searchQuery, options, new SpotifyCallback<TracksPager>() {
            @Override
            public void failure(SpotifyError spotifyError) {
                // The bar is hidden before the activity check, so a failure after the fragment is
                // detached does nothing else.
                searchSongsProgressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                //refreshes access token if token is expired
                if (spotifyError.getErrorDetails() != null
                        && "The access token expired".equalsIgnoreCase(spotifyError.getErrorDetails().message)) {
                    String spotifyRefreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(spotifyRefreshToken);
                } else {
                    handleError(spotifyError, 0, false);
                }
            }

            @Override
            public void success(TracksPager tracksPager, Response response) {
                // A reply for an older query, or one that comes after the screen has closed, is
                // dropped.
                if (getActivity() == null || !searchQuery.equals(SpotifyFragment.this.searchQuery)) {
                    return;
                }
                searchSongsProgressBar.setVisibility(View.GONE);
                // The whole list and adapter are replaced by the reply, so results from an earlier
                // query never mix with the current ones.
                songs = tracksPager.tracks.items;
                songsAdapter = new SongsAdapter(songs, getActivity());
                songsAdapter.setOnItemClickListener(SpotifyFragment.this);
                mSearchSongsRecyclerView.setAdapter(songsAdapter);
            }
        });
    }

    private void searchArtists(String searchQuery, int offset, int limit) {
        mSearchArtistsProgressBar.setVisibility(View.VISIBLE);
        mSearchArtistsRecyclerView.setNestedScrollingEnabled(false);
        mSearchArtistsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpotifyApi spotifyApi = new SpotifyApi();
        Toolbox.writeToDebugLog("spotify token " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null ? "present" : "missing"));
        spotifyApi.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = spotifyApi.getService();
        artists = new ArrayList<>();
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);
        spotifyService.searchArtists(searchQuery, options, new SpotifyCallback<ArtistsPager>() {
            @Override
            public void failure(SpotifyError spotifyError) {
                mSearchArtistsProgressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                handleError(spotifyError, 0, false);
            }

            @Override
            public void success(ArtistsPager artistsPager, Response response) {
                // Same stale-reply check as the song search: a reply for "ab" arriving after the
                // text became "abc" fails the equals test and is ignored.
                if (getActivity() == null || !searchQuery.equals(SpotifyFragment.this.searchQuery)) {
                    return;
                }
                mSearchArtistsProgressBar.setVisibility(View.GONE);
                artists = artistsPager.artists.items;
                ArtistsAdapter artistsAdapter = new ArtistsAdapter(artists, getActivity());
                artistsAdapter.setOnItemClickListener(SpotifyFragment.this);
                mSearchArtistsRecyclerView.setAdapter(artistsAdapter);
            }
        });
    }

    private void searchAlbums(String searchQuery, int offset, int limit) {
        mSearchAlbumsProgressBar.setVisibility(View.VISIBLE);
        mSearchAlbumsRecyclerView.setNestedScrollingEnabled(false);
        mSearchAlbumsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpotifyApi spotifyApi = new SpotifyApi();
        Toolbox.writeToDebugLog("spotify token " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null ? "present" : "missing"));
        spotifyApi.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = spotifyApi.getService();
        albums = new ArrayList<>();
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);
        spotifyService.searchAlbums(searchQuery, options, new SpotifyCallback<AlbumsPager>() {
            @Override
            public void failure(SpotifyError spotifyError) {
                mSearchAlbumsProgressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                handleError(spotifyError, 0, false);
            }

            @Override
            public void success(AlbumsPager albumsPager, Response response) {
                if (getActivity() == null || !searchQuery.equals(SpotifyFragment.this.searchQuery)) {
                    return;
                }
                mSearchAlbumsProgressBar.setVisibility(View.GONE);
                // Albums arrive as AlbumSimple, the type onItemClick(View, int, Object) tests for
                // when opening the album detail screen.
                albums = albumsPager.albums.items;
                AlbumsAdapter albumsAdapter = new AlbumsAdapter(albums, getActivity());
                albumsAdapter.setOnItemClickListener(SpotifyFragment.this);
                mSearchAlbumsRecyclerView.setAdapter(albumsAdapter);
            }
        });
    }

    private void searchPlaylists(String searchQuery, int offset, int limit) {
        mSearchPlaylistsProgressBar.setVisibility(View.VISIBLE);
        mSearchPlaylistsRecyclerView.setNestedScrollingEnabled(false);
        mSearchPlaylistsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpotifyApi spotifyApi = new SpotifyApi();
        Toolbox.writeToDebugLog("spotify token " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null ? "present" : "missing"));
        spotifyApi.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = spotifyApi.getService();
        playlists = new ArrayList<>();
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);
        spotifyService.searchPlaylists(searchQuery, options, new SpotifyCallback<PlaylistsPager>() {
            @Override
            public void failure(SpotifyError spotifyError) {
                mSearchPlaylistsProgressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                handleError(spotifyError, 0, false);

            }

            @Override
            public void success(PlaylistsPager playlistsPager, Response response) {
                if (getActivity() == null || !searchQuery.equals(SpotifyFragment.this.searchQuery)) {
                    return;
                }
                mSearchPlaylistsProgressBar.setVisibility(View.GONE);
                // Playlists arrive as PlaylistSimple, matched by the last branch of
                // onItemClick(View, int, Object).
                playlists = playlistsPager.playlists.items;
                PlaylistsAdapter playlistsAdapter = new PlaylistsAdapter(playlists, getActivity());
                playlistsAdapter.setOnItemClickListener(SpotifyFragment.this);
                mSearchPlaylistsRecyclerView.setAdapter(playlistsAdapter);
            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up of a touch is inspected, and only when a right-side drawable exists,
        // which afterTextChanged ensures whenever there is text.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (searchEditText.getCompoundDrawables()[2] != null) {
                // A tap counts as hitting the clear icon when its raw X is within the icon's width
                // of the box's right edge; with getRight() at 1000 and a 48-pixel icon, any rawX
                // of 952 or more clears the box.
                if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                    // Setting empty text also runs afterTextChanged with empty input, which
                    // applies the same reset as the next three lines.
                    searchEditText.setText("");
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_black_24dp, 0, 0, 0);
                    mSpotifyItemsRecyclerView.setVisibility(View.VISIBLE);
                    searchScrollView.setVisibility(View.GONE);
                    // Returning true consumes the tap so the box does not also handle it; every
                    // other touch returns false and is handled normally.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // Each see-all link opens the full list fragment with is_from_search set to true and the
        // current searchQuery, switching that fragment into search mode for the same text.
        switch (v.getId()) {
            case R.id.search_songs_see_all:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_search", true);
                bundle.putString("search_query_key",searchQuery);
                SongsFragment songsFragment = new SongsFragment();
                songsFragment.setArguments(bundle);
                replaceFragment(R.id.fragment_container, songsFragment, true, "search_songs");
                break;

            case R.id.search_artists_see_all:
                Bundle artistsBundle = new Bundle();
                artistsBundle.putBoolean("is_from_search", true);
                artistsBundle.putString("search_query_key", searchQuery);
                ListOfArtistsFragment listOfArtistsFragment = new ListOfArtistsFragment();
                listOfArtistsFragment.setArguments(artistsBundle);
                replaceFragment(R.id.fragment_container, listOfArtistsFragment, true, "search_artists");
                break;

            case R.id.search_albums_see_all:
                Bundle albumsBundle = new Bundle();
                albumsBundle.putBoolean("is_from_search", true);
                albumsBundle.putString("search_query_key", searchQuery);
                ListOfAlbumsFragment listOfAlbumsFragment = new ListOfAlbumsFragment();
                listOfAlbumsFragment.setArguments(albumsBundle);
                replaceFragment(R.id.fragment_container, listOfAlbumsFragment, true, "search_albums");
                break;
            case R.id.search_playlists_see_all:
                Bundle playlistsBundle = new Bundle();
                playlistsBundle.putBoolean("is_from_search",true);
                playlistsBundle.putString("search_query_key",searchQuery);
                ListOfPlaylistsFragment listOfPlaylistFragment = new ListOfPlaylistsFragment();
                listOfPlaylistFragment.setArguments(playlistsBundle);
                replaceFragment(R.id.fragment_container,listOfPlaylistFragment, true, "search_playlists");
                break;
        }
    }

    /**
     * method to refresh spotify token when token expires
     */
    private void refreshSpotifyToken(String spotifyRefreshToken) {
        // Callbacks for the token refresh; onStart needs no action here.
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onError(Throwable error, int requestCode) {
                // Request code 25 is the same code passed to the refresh call below.
                handleError(error, 25, true);
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode) {
                // commit() writes synchronously, so the new access token is stored before the four
                // searches below read it from preferences.
                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN",
                        spotifyTokenModel.getAccessToken()).commit();
                // The reruns use the current searchQuery field, which may be newer text than the
                // query whose request failed.
                searchSongs(searchQuery, SEARCH_OFFSET, SEARCH_LIMIT);
                searchArtists(searchQuery, SEARCH_OFFSET, SEARCH_LIMIT);
                searchAlbums(searchQuery, SEARCH_OFFSET, SEARCH_LIMIT);
                searchPlaylists(searchQuery,SEARCH_OFFSET,SEARCH_LIMIT);

            }
        };
        // The refresh is started with the stored refresh token, the fragment's mHandler and
        // request code 25, and reports back through the listener above.
        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, spotifyRefreshToken, refreshTokenSyncListener);

    }


}
