package com.talrinix.android.common.youtube;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.otto.SearchListYoutubeVideos;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Searches YouTube videos off the main thread, by free text or, when related is true, videos
 * related to videoId, and posts the results on BaseActivity.bus on the main thread. Searches run
 * one at a time in the order asked, so an older search never replaces a newer one's results.
 */
public class YouTubeSearchAPI extends AsyncTask<Void, Void, List<SearchResult>> {

    /** Root URL of the YouTube Data API; runs and tests point it at the stand-in server. */
    public static String ROOT_URL = System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL);
    /** The Data API key, when one is set. */
    public static String API_KEY = System.getProperty("youtube.api.key");
    private static final long MAX_RESULTS = 25;

    private final Activity activity;
    private final String query;
    private final boolean related;
    private final String videoId;

    public YouTubeSearchAPI(Activity activity, String query, boolean related, String videoId) {
        this.activity = activity;
        this.query = query;
        this.related = related;
        this.videoId = videoId;
    }

    public void execute() {
        executeOnExecutor(SERIAL_EXECUTOR);
    }

    @Override
    protected List<SearchResult> doInBackground(Void... params) {
        try {
            YouTube youTube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, null)
                    .setApplicationName(activity.getPackageName())
                    .setRootUrl(ROOT_URL)
                    .build();
            YouTube.Search.List search = youTube.search().list(Arrays.asList("id", "snippet"))
                    .setType(Arrays.asList("video"))
                    .setMaxResults(MAX_RESULTS)
                    .setKey(API_KEY);
            if (related) {
                search.setRelatedToVideoId(videoId);
            } else {
                search.setQ(query);
            }
            SearchListResponse response = search.execute();
            return response.getItems();
        } catch (IOException e) {
            Toolbox.writeToDebugLog("YouTube search failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<SearchResult> searchResults) {
        if (searchResults != null) {
            SearchListYoutubeVideos searchListYoutubeVideos = new SearchListYoutubeVideos();
            searchListYoutubeVideos.searchResultList = searchResults;
            BaseActivity.bus.post(searchListYoutubeVideos);
        }
    }
}
