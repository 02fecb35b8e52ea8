/*
 * Shows a paged list of Spotify playlists, either the signed-in user's saved playlists or the
 * results of a search, and opens a detail screen when one is tapped. onCreateView reads the mode
 * and query from the arguments, builds the adapter over a shared list, attaches a scroll listener
 * and loads the first page. Each fetch builds a service from the stored access token, appends the
 * page to the list, advances OFFSET by LIMIT and records TOTAL. The scroll listener uses those two
 * counters and isLoading to request the next page. An expired-token failure triggers a refresh,
 * which then repeats the same fetch at the current OFFSET.
 */
package com.talrinix.android.calling.spotify.playlists;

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
import com.talrinix.android.calling.spotify.search.PlaylistsAdapter;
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
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistsPager;

import retrofit.client.Response;

public class ListOfPlaylistsFragment extends BaseFragment implements OnItemClickListener
{
    /**
     * True from the start of a request until its page arrives or it fails for good. It stays true
     * while a token refresh is pending, so scrolling cannot start a second request.
     */
    private boolean isLoading;
    /**
     * Offset of the next page to request. It grows by LIMIT after each successful page, so it
     * counts rows requested, not rows received.
     */
    private int OFFSET = 0;
    private int LIMIT = 10;
    /**
     * Total count reported by the last page. It is zero until the first reply, which keeps the
     * scroll listener from paging before then.
     */
    private int TOTAL = 0;
    @BindView(R.id.playlists_progress_bar)
    protected ProgressBar playlistsProgressBar;

    @BindView(R.id.playlists_list_recyclerView)
    protected RecyclerView playListsRecyclerView;

    @BindView(R.id.textView_empty_recyclerView)
    protected TextView emptyTextView;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;

    private SpotifyService spotifyService;
    /**
     * The same list instance the adapter was built with; pages are appended to it in place and the
     * adapter is told to redraw.
     */
    private List<PlaylistSimple> playlists;
    private PlaylistsAdapter playlistsAdapter;
    private Bundle bundle;
    private String searchQuery;
    /**
     * Taken from the is_from_search argument. It picks between searching with searchQuery and
     * loading the saved playlists, on the first load, on scroll and after a token refresh.
     */
    private boolean isFromSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.fragment_list_of_playlists, container, false);
        ButterKnife.bind(this, mRootView);
        // Without arguments isFromSearch stays false, so the saved playlists are loaded.
        bundle = getArguments();
        if(bundle != null)
        {
            isFromSearch = bundle.getBoolean("is_from_search", false);
            searchQuery = bundle.getString("search_query_key");
        }

        // The adapter must exist before the first fetch, since the fetch callbacks append to
        // playlists and notify playlistsAdapter.
        setUpRecyclerView();
        pagination();

        setPlayListsData();

        return mRootView;
    }

    /**
     * Method to get the Playlists data.
     */
    private void setPlayListsData()
    {
        // The progress bar is shown only here, for the first page; every callback hides it again.
        showProgressBar();
        // Resets the counters so the first request starts at row 0 and paging waits for the new
        // TOTAL.
        OFFSET = 0;
        TOTAL = 0;
        if(isFromSearch)
        {
            searchPlayLists(searchQuery, OFFSET, LIMIT);
        }
        else
        {
            getMySavedPlaylists(OFFSET, LIMIT);
        }
    }

    /**
     * Method to set up Playlists RecyclerView
     */
    private void setUpRecyclerView()
    {
        playListsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        playlists = new ArrayList<>();
        playlistsAdapter = new PlaylistsAdapter(playlists, getActivity());
        playlistsAdapter.setOnItemClickListener(this);
        playListsRecyclerView.setAdapter(playlistsAdapter);
    }

    /**
     * Method to add pagination to Playlists RecyclerView
     */
    private void pagination()
    {
        playListsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can ask for more rows.
                if (dy > 0)
                {
                    int visibleItemCount = playListsRecyclerView.getLayoutManager().getChildCount();
                    // Example with LIMIT 10: after two pages OFFSET is 20. With TOTAL 25 a third
                    // request at offset 20 is allowed, after which OFFSET 30 exceeds TOTAL and
                    // paging stops.
                    if ((TOTAL > OFFSET))
                    {
                        // Holds once the last visible row is within 5 of the rows requested so far
                        // (OFFSET).
                        if (((((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + visibleItemCount) > (OFFSET - 5)) && !isLoading)
                        {
                            // Example: with OFFSET 10, first visible row 3 and 4 rows on screen, 3
                            // + 4 = 7 > 5, so the page at offset 10 is requested. isLoading blocks
                            // repeat calls while that request is in flight.
                            if(isFromSearch)
                            {
                                searchPlayLists(searchQuery, OFFSET, LIMIT);
                            }
                            else
                            {
                                getMySavedPlaylists(OFFSET, LIMIT);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Method to fetch my playlists data
     */
    private void getMySavedPlaylists(int offset, int limit)
    {
        // Set before the request so that scroll events arriving meanwhile do nothing.
        isLoading = true;
        // A new client is built for every page so it carries the latest token saved in shared
        // preferences, including one stored by refreshSpotifyToken.
        SpotifyApi api = new SpotifyApi();
        // Logs only whether a token is stored, not its value.
        Toolbox.writeToDebugLog("spotify token " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null ? "present" : "missing"));
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();

        // Paging parameters sent with the request: offset is a zero-based row index and limit is
        // the page size.
        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);

        spotifyService.getMyPlaylists(options, new SpotifyCallback<Pager<PlaylistSimple>>()
        {
            @Override
            public void failure(SpotifyError spotifyError)
            {
                hideProgressBar();
                // An expired token is recognised by its error message, compared ignoring case.
                // isLoading is left true here because the refresh will repeat this request.
                if (spotifyError.getErrorDetails() != null && spotifyError.getErrorDetails().message.equalsIgnoreCase("The access token expired"))
                {
                    String refreshToken = SharedPreferencesManager.getString(getActivity(), "SPOTIFY_REFRESH_TOKEN", null);
                    refreshSpotifyToken(refreshToken);
                }
                else
                {
                    // Other errors go to the shared handleError with code 0, and the loading state
                    // ends.
                    handleError(spotifyError, 0, false);
                    isLoading = false;
                }
            }

            @Override
            public void success(Pager<PlaylistSimple> playlistSimplePager, Response response)
            {
                hideProgressBar();
                // Rows are appended, never replaced, so later pages extend the list.
                playlists.addAll(playlistSimplePager.items);

                // The empty view appears only when the list is still empty after this page, that
                // is, the account has no playlists.
                if(playlists.size() > 0)
                {
                    hideEmptyView();
                    playlistsAdapter.notifyDataSetChanged();
                }
                else
                {
                    showEmptyView(R.string.msg_no_playlist_in_library);
                }

                // OFFSET grows by LIMIT even if the page held fewer rows; the TOTAL from the reply
                // decides whether more pages exist.
                OFFSET = OFFSET + LIMIT;
                TOTAL = playlistSimplePager.total;

                isLoading = false;
            }
        });
    }

    /**
     * Method to search Playlists
     */
    private void searchPlayLists(String searchQuery, int offset, int limit)
    {
        // Works like getMySavedPlaylists but calls the search endpoint with searchQuery; the page
        // of playlists sits inside the PlaylistsPager result.
        isLoading = true;
        SpotifyApi api = new SpotifyApi();
        Toolbox.writeToDebugLog("spotify token " + (SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null) != null ? "present" : "missing"));
        api.setAccessToken(SharedPreferencesManager.getString(getActivity(), "SPOTIFY_ACCESS_TOKEN", null));
        spotifyService = api.getService();

        HashMap<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("limit", limit);

        spotifyService.searchPlaylists(searchQuery, options, new SpotifyCallback<PlaylistsPager>()
        {
            @Override
            public void failure(SpotifyError spotifyError)
            {
                hideProgressBar();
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
            public void success(PlaylistsPager playlistsPager, Response response)
            {
                hideProgressBar();
                playlists.addAll(playlistsPager.playlists.items);

                if(playlists.size() > 0)
                {
                    hideEmptyView();
                    playlistsAdapter.notifyDataSetChanged();
                }
                else
                {
                    // Shown when the search matched no playlists.
                    showEmptyView(R.string.msg_no_playlists_found);
                }

                OFFSET = OFFSET + LIMIT;
                // Here TOTAL is the number of search matches.
                TOTAL = playlistsPager.playlists.total;

                isLoading = false;
            }
        });
    }

    /**
     * On item click listener of recyclerView of playlists
     */
    @Override
    public void onItemClick(View view, int position)
    {

    }

    /**
     * Opens the detail screen for a tapped playlist; payloads of other types are ignored.
     */
    @Override
    public void onItemClick(View view, int position, Object object)
    {
        if(object instanceof PlaylistSimple)
        {
            PlaylistSimple playlistSimple = (PlaylistSimple) object;

            bundle = new Bundle();
            // Stored under the key playlist, which PlaylistsDetailsFragment reads in its
            // onCreateView.
            bundle.putParcelable("playlist", playlistSimple);

            PlaylistsDetailsFragment playlistsDetailsFragment = new PlaylistsDetailsFragment();
            playlistsDetailsFragment.setArguments(bundle);

            // Replaces the content of fragment_container through the BaseFragment helper, passing
            // the true flag and the tag as given.
            replaceFragment(R.id.fragment_container, playlistsDetailsFragment, true, "Playlists_details");
        }
    }

    /**
     * Method to refresh spotify token
     */
    private void refreshSpotifyToken(String refreshToken)
    {
        // Receives the result of the token refresh started below with request code 25.
        SyncListener<SpotifyTokenModel> refreshTokenSyncListener = new SyncListener<SpotifyTokenModel>()
        {
            @Override
            public void onStart(int requestCode)
            {
            }

            @Override
            public void onError(Throwable throwable, int apiCode)
            {
                // A failed refresh is reported through handleError with the same code 25, and the
                // loading state ends.
                handleError(throwable, 25, true);
                isLoading = false;
            }

            @Override
            public void onSuccess(SpotifyTokenModel spotifyTokenModel, int requestCode)
            {
                // Stores the new access token with commit, which writes synchronously, so the
                // retried fetch reads it when it builds its client.
                SharedPreferencesManager.getSharedPreferencesEditor(getActivity()).putString("SPOTIFY_ACCESS_TOKEN", spotifyTokenModel.getAccessToken()).commit();
                // Repeats the request that failed, at the unchanged OFFSET.
                if(isFromSearch)
                {
                    searchPlayLists(searchQuery, OFFSET, LIMIT);
                }
                else
                {
                    getMySavedPlaylists(OFFSET, LIMIT);
                }
            }
        };

        // Passes the BaseFragment's mHandler along with the stored refresh token, which is null if
        // none was saved.
        SpotifyTokenSyncManager.refreshSpotifyToken(25, getActivity(), mHandler, refreshToken, refreshTokenSyncListener);
    }

    /**
     * Shows the empty view with the given string resource in white text.
     */
    private void showEmptyView(int message)
    {
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(message);
        emptyTextView.setTextColor(getResources().getColor(R.color.white));
    }

    private void hideEmptyView()
    {
        emptyView.setVisibility(View.GONE);
    }

    private void showProgressBar()
    {
        playlistsProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        playlistsProgressBar.setVisibility(View.GONE);
    }
}
