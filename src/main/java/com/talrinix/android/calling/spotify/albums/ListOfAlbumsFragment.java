/*
 * Shows a paged list of Spotify albums: either the user's saved library or the results of a search
 * query, depending on the fragment's arguments. onCreateView binds the views, reads the arguments,
 * installs a scroll listener and loads the first page. Each later page is requested from the
 * scroll listener through the shared OFFSET, LIMIT, TOTAL and isLoading fields. Every request
 * builds a new SpotifyService with the access token held in shared preferences. Its success
 * callback either builds a fresh adapter for the first page or appends to the list the adapter
 * already shows. An expired-token error triggers a refresh that stores the new token and repeats
 * the same page request.
 */
package com.talrinix.android.calling.spotify.albums;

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
import com.talrinix.android.calling.spotify.search.AlbumsAdapter;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyCallback;
import kaaes.spotify.webapi.android.SpotifyError;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.AlbumsPager;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.SavedAlbum;

import retrofit.client.Response;

public class ListOfAlbumsFragment extends BaseFragment implements OnItemClickListener{

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;
    @BindView(R.id.textView_empty_recyclerView)
    protected TextView emptyTextView;
    @BindView(R.id.albums_progress_bar)
    protected ProgressBar progressBar;
    @BindView(R.id.albums_list_recyclerView)
    protected RecyclerView albumsRecyclerView;
    private AlbumsAdapter albumsAdapter;
    private SpotifyService spotifyService;
    /**
     * Search results: the first search page replaces this list, and later pages are appended to it
     * before albumsAdapter is notified.
     */
    List<AlbumSimple> albumSimpleList;
    /**
     * SavedAlbumsAdapter keeps this same list reference, so items appended here on later pages
     * become visible after notifyDataSetChanged.
     */
    List<SavedAlbum> albumsList;
    private SavedAlbumsAdapter savedAlbumsAdapter;
    /**
     * Holds the fragment's arguments at first and is overwritten in onItemClick with the arguments
     * for the details fragment.
     */
    Bundle bundle;
    private boolean isFromSearch;
    private String searchQuery;
    /**
     * Guards against starting a second page request while one is running; the scroll listener
     * checks it before requesting.
     */
    private boolean isLoading;
    /**
     * Index of the next album to request, advanced by LIMIT after each successful page, so it goes
     * 0, 10, 20 and so on.
     */
    private int OFFSET = 0;
    private int LIMIT = 10;
    /**
     * Total album count reported by the last response; it is 0 until the first page arrives, which
     * keeps the scroll check TOTAL > OFFSET false meanwhile.
     */
    private int TOTAL = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_list_of_albums, container, false);
        ButterKnife.bind(this, mRootView);
        // With no arguments isFromSearch stays false and searchQuery stays null, so the saved
        // library is loaded.
        bundle = getArguments();
        if (bundle != null) {
            isFromSearch = bundle.getBoolean("is_from_search", false);
            searchQuery = bundle.getString("search_query_key");
        }
        // The layout manager must be set before the first page can be shown, and the scroll
        // listener casts it to LinearLayoutManager.
        setUpRecyclerView();
        implementPagination();
        setAlbumsData();
        return mRootView;
    }

    private void setAlbumsData(){
        showProgressBar();
        // Resetting both counters makes the first success build a new adapter and keeps pagination
        // off until a total is known.
        OFFSET = 0;
        TOTAL = 0;
        if (isFromSearch) {
            searchAlbums(searchQuery, OFFSET, LIMIT);
        } else {
            getMySavedAlbums(OFFSET, LIMIT);
        }
    }

    private void setUpRecyclerView(){
        albumsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void implementPagination() {
        albumsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    // A page is requested once the last visible row is within 5 of the rows
                    // requested so far (OFFSET).
                    int visibleItemCount = albumsRecyclerView.getLayoutManager().getChildCount();
                    //load the next page when more items remain and no request is running
                    if (TOTAL > OFFSET && (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + visibleItemCount > OFFSET - 5) && !isLoading) {
                        // Example: with OFFSET 20 and TOTAL 35, a first visible position of 12 and
                        // 4 visible rows gives 16 > 15, so albums from index 20 are requested;
                        // once OFFSET reaches 40, which is at least 35, no more requests are made.
                        if (isFromSearch) {
                            searchAlbums(searchQuery, OFFSET, LIMIT);
                        } else {
                            getMySavedAlbums(OFFSET, LIMIT);
                        }
                    }
                }
            }
        });
    }

    /**
     *
     * @param offset The index of the first album to return.
     * @param limit The maximum number of albums to return.
     */
    private void getMySavedAlbums(final int offset, final int limit) {
        // Set before the request so that scroll events during the call cannot start a duplicate
        // page. It is cleared on success or on an ordinary error. On an expired token it stays set
        // until the retried request finishes or the refresh fails.
        isLoading = true;
        // A new SpotifyApi is built per request so that it picks up the token last written to
        // shared preferences, including one stored by refreshSpotifyToken.
        SpotifyApi api = new SpotifyApi();
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);
        spotifyService.getMySavedAlbums(options, new SpotifyCallback<Pager<SavedAlbum>>() {
            @Override
            public void failure(SpotifyError spotifyError) {
                hideProgressBar();
                // The error message is compared case-insensitively; on a match the token is
                // refreshed and the same page is requested again at the unchanged OFFSET.
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired")) {
                    String refreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(refreshToken);
                } else {
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }

            @Override
            public void success(Pager<SavedAlbum> savedAlbumPager, Response response) {
                hideProgressBar();
                // This checks the field rather than the offset parameter; both hold the same value
                // because every caller passes OFFSET.
                if (OFFSET == 0) {
                    albumsList = savedAlbumPager.items;
                    // A new adapter is built only for the first page; if that page is empty, the
                    // empty message is shown and no adapter is attached.
                    savedAlbumsAdapter = new SavedAlbumsAdapter(albumsList, getContext());
                    savedAlbumsAdapter.setOnItemClickListener(ListOfAlbumsFragment.this);
                    if (albumsList.size() > 0) {
                        hideEmptyView();
                        albumsRecyclerView.setAdapter(savedAlbumsAdapter);
                    } else {
                        showEmptyView(R.string.msg_no_albums_in_library);
                    }
                } else {
                    albumsList.addAll(savedAlbumPager.items);
                    savedAlbumsAdapter.notifyDataSetChanged();
                }
                isLoading = false;
                // OFFSET advances by LIMIT however many items actually came back, and TOTAL then
                // decides in the scroll listener whether another page is fetched.
                OFFSET = OFFSET + LIMIT;
                TOTAL = savedAlbumPager.total;
            }
        });
    }

    /**
     *
     * @param searchQuery The search query's keywords.
     * @param offset The index of the first album to return.
     * @param limit The maximum number of albums to return.
     */
    private void searchAlbums(String searchQuery, final int offset, final int limit) {
        isLoading = true;
        SpotifyApi api = new SpotifyApi();
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);
        spotifyService.searchAlbums(searchQuery, options, new SpotifyCallback<AlbumsPager>() {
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
            public void success(AlbumsPager albumsPager, Response response) {
                hideProgressBar();
                if (OFFSET == 0) {
                    // Search responses nest the page under albums, so both the items and the total
                    // are read from albumsPager.albums.
                    albumSimpleList = albumsPager.albums.items;
                    albumsAdapter = new AlbumsAdapter(albumSimpleList, getActivity());
                    albumsAdapter.setOnItemClickListener(ListOfAlbumsFragment.this);
                    if (albumSimpleList.size() > 0) {
                        hideEmptyView();
                        albumsRecyclerView.setAdapter(albumsAdapter);
                    } else {
                        showEmptyView(R.string.msg_no_albums_found);
                    }
                } else {
                    albumSimpleList.addAll(albumsPager.albums.items);
                    albumsAdapter.notifyDataSetChanged();
                }
                isLoading = false;
                OFFSET = OFFSET + LIMIT;
                TOTAL = albumsPager.albums.total;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {/*DON'T DELETE - Not required*/}

    @Override
    public void onItemClick(View view, int position, Object object) {
        // Saved albums and search results go to the same details fragment under different keys,
        // "saved_album" and "albums", and the details fragment has to read the matching key.
        if(object instanceof SavedAlbum) {
            SavedAlbum savedAlbum = (SavedAlbum) object;
            bundle = new Bundle();
            bundle.putParcelable("saved_album", savedAlbum);
            AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
            albumDetailsFragment.setArguments(bundle);
            replaceFragment(R.id.fragment_container, albumDetailsFragment, true, "Albums_details");
        }

        if(object instanceof AlbumSimple){
            AlbumSimple albumSimple = (AlbumSimple) object;
            bundle = new Bundle();
            bundle.putParcelable("albums", albumSimple);
            AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
            albumDetailsFragment.setArguments(bundle);
            replaceFragment(R.id.fragment_container, albumDetailsFragment, true, "Albums_details");
        }
    }

    private void refreshSpotifyToken(String refreshToken) {
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                // The request code 25 matches the one passed to refreshSpotifyToken below.
                // Clearing isLoading lets scrolling request pages again.
                handleError(error, 25, true);
                isLoading = false;
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode) {
                // commit writes synchronously, so the retried request reads the new access token
                // when it builds its SpotifyApi.
                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken()).commit();
                // The retry uses the current OFFSET, so it repeats exactly the page that failed
                // with the expired token.
                if (isFromSearch) {
                    searchAlbums(searchQuery, OFFSET, LIMIT);
                } else {
                    getMySavedAlbums(OFFSET, LIMIT);
                }
            }
        };
        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, refreshToken, refreshTokenSyncListener);
    }


    /**
     * Takes a string resource id, either the no-library message or the no-results message.
     */
    private void showEmptyView(int message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(message);
        emptyTextView.setTextColor(getResources().getColor(R.color.white));
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Use this method to show the progress bar
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Use this method to hide the progress bar
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
