/*
 * Exercises the music features reachable from an outgoing call. Each test opens
 * OutGoingCallActivity with a TokBox session and empty caller details, taps a tile in its services
 * list, and follows the fragments shown in fragment_container. Spotify tests first fetch a token
 * through SpotifyTokenSyncManager and store it in shared preferences under the keys the app reads.
 * Several tests change the server's token lifetime to force a refresh. The helpers share the call
 * and callScreen fields that openCall sets, and they idle the main looper before reading views so
 * pending fragment changes are applied.
 */
package com.talrinix.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.google.android.youtube.player.YouTubePlayerView;
import com.talrinix.android.api.call.token.SpotifyTokenSyncManager;
import com.talrinix.android.api.model.token.SpotifyTokenModel;
import com.talrinix.android.api.model.incomingcall.CallerDetails;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.calling.OutGoingCallActivity;
import com.talrinix.android.calling.spotify.SpotifyFragment;
import com.talrinix.android.calling.spotify.albums.AlbumDetailsFragment;
import com.talrinix.android.calling.spotify.artists.ArtistsDetailsFragment;
import com.talrinix.android.calling.spotify.playlists.PlaylistsDetailsFragment;
import com.talrinix.android.calling.spotify.songs.SongsFragment;
import com.talrinix.android.calling.spotify.spotifyplayer.SpotifyPlayerFragment;
import com.talrinix.android.calling.youtube.YouTubeVideoListFragment;
import com.talrinix.android.services.ServiceSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spotify and YouTube in a call, from the services list to the call's player. */
public class MusicTest extends AppTestCase {

    /**
     * Both are set by openCall and replaced on each later call to it. call is the live activity;
     * callScreen keeps the controller so a test can end the call through pause, stop and destroy.
     */
    private OutGoingCallActivity call;
    private ActivityController<OutGoingCallActivity> callScreen;

    /**
     * Runs before each test, so every call is made by a registered user.
     */
    @Before
    public void signIn() throws Exception {
        register("+1", "2015550123", "me");
    }

    private void connectSpotify() throws Exception {
        // The listener is handed this one-slot array, and waitFor holds until something has been
        // stored in slot zero. The cast below relies on that value being the token model.
        final Object[] result = new Object[1];
        SpotifyTokenSyncManager.fetchSpotifyToken(1, app, new Handler(Looper.getMainLooper()), "code", new Listener<SpotifyTokenModel>(result));
        waitFor(() -> result[0] != null);
        SpotifyTokenModel token = (SpotifyTokenModel) result[0];
        // Storing both tokens and setting the login flag is what lets the Spotify tile open the
        // Spotify fragment. Without this step the tile asks to connect, as
        // spotifyTileAsksToConnectFirst shows.
        SharedPreferencesManager.getSharedPreferencesEditor(app).putString("SPOTIFY_ACCESS_TOKEN", token.getAccessToken())
                .putString("SPOTIFY_REFRESH_TOKEN", token.getRefreshToken())
                .putBoolean("IS_SPOTIFY_LOGIN_COMPLETE", true).commit();
    }

    private void openCall() {
        TokBoxModel tokBox = new TokBoxModel();
        tokBox.setOpentokSessionId("music-session");
        tokBox.setOpentokToken("token");
        Bundle extras = new Bundle();
        extras.putParcelable("openTalkObject", tokBox);
        extras.putParcelable("callerDetails", new CallerDetails());
        // setup() takes the call to resumed. The idle that follows lets its first fragment, the
        // services list, attach before any lookup.
        callScreen = Robolectric.buildActivity(OutGoingCallActivity.class, new Intent(app, OutGoingCallActivity.class).putExtras(extras)).setup();
        call = callScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // The idle comes first, so a fragment that a tap just put in place is the one returned.
        shadowOf(Looper.getMainLooper()).idle();
        return call.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static void tap(RecyclerView list, int position) {
        // The list scrolls first because findViewHolderForAdapterPosition gives null for a row
        // with no bound view. The idle lets layout bind that row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void waitForRows(Fragment fragment, int id, int rows) throws Exception {
        // A matching item count is not enough on its own. The list must also have laid-out
        // children, or tap and getChildAt would find no views.
        waitFor(() -> list(fragment, id).getAdapter() != null && list(fragment, id).getAdapter().getItemCount() == rows
                && list(fragment, id).getChildCount() > 0);
    }

    private Fragment openSpotify() {
        openCall();
        // Tile 0 of the services list is Spotify; tile 1, used in the YouTube test, is YouTube.
        tap(list(shown(), R.id.bownce_services_recyclerView), 0);
        return shown();
    }

    /** Opens a Spotify library category and waits for its first page of ten rows. */
    private Fragment openSpotifyList(int category, int listId) throws Exception {
        // Category positions in the Spotify list used here: 1 is saved songs, 2 is albums and 3 is
        // followed artists.
        tap(list(openSpotify(), R.id.spotify_items_recycler), category);
        Fragment fragment = shown();
        waitForRows(fragment, listId, 10);
        return fragment;
    }

    @Test
    public void spotifyTileAsksToConnectFirst() {
        Fragment services = openSpotify();
        // With no stored token, the Spotify tap starts ServiceSelectionActivity for a result with
        // from_settings set, and no Spotify fragment is shown.
        Intent selection = shadowOf(call).getNextStartedActivityForResult().intent;
        assertEquals(ServiceSelectionActivity.class.getName(), selection.getComponent().getClassName());
        assertTrue(selection.getBooleanExtra("from_settings", false));
        assertFalse(services instanceof SpotifyFragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void savedSongPlaysInTheCallsPlayer() throws Exception {
        connectSpotify();
        SpotifyFragment spotify = (SpotifyFragment) openSpotify();
        RecyclerView categories = list(spotify, R.id.spotify_items_recycler);
        // The Spotify fragment lists four categories, and tapping position 1 opens the saved
        // songs.
        assertEquals(4, categories.getAdapter().getItemCount());
        tap(categories, 1);
        Fragment songs = shown();
        assertTrue(songs instanceof SongsFragment);
        waitForRows(songs, R.id.songs_recyclerView, 10);
        assertEquals("Late Train", ((TextView) list(songs, R.id.songs_recyclerView).getChildAt(0).findViewById(R.id.textView_song_name)).getText().toString());

        tap(list(songs, R.id.songs_recyclerView), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.getSupportFragmentManager().findFragmentById(R.id.spotify_player_container) instanceof SpotifyPlayerFragment);
        assertEquals(View.VISIBLE, call.findViewById(R.id.spotify_player_parent).getVisibility());
        // Tapping the first saved song puts SpotifyPlayerFragment in the call's player container,
        // makes it visible and plays that track's URI.
        assertTrue(call.mPlayer.isPlaying());
        assertEquals("spotify:track:tr1", call.mPlayer.getCurrentUri());
        View player = call.findViewById(R.id.spotify_player_container);
        assertEquals(215, ((SeekBar) player.findViewById(R.id.seekbar_song_duration)).getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The remaining-time label is read after the clock moves, so it shows the updates posted
        // during play. The same text after pausing shows the countdown stopped.
        assertEquals("-03:32", ((TextView) player.findViewById(R.id.song_duration_left_player)).getText().toString());

        call.findViewById(R.id.spotify_play_pause_imageview).performClick();
        assertFalse(call.mPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("-03:32", ((TextView) player.findViewById(R.id.song_duration_left_player)).getText().toString());
        call.findViewById(R.id.spotify_fast_forward_imageview).performClick();
        // Fast forward is checked only as a lower bound on the player's position.
        assertTrue(call.mPlayer.getPositionMs() >= 12000);

        tap(list(songs, R.id.songs_recyclerView), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Tapping the second row switches the same player to another track, whose label reads
        // -03:20 after the same 2.5 seconds.
        assertEquals("-03:20", ((TextView) player.findViewById(R.id.song_duration_left_player)).getText().toString());

        // The ended call's song label is kept before that call is destroyed. openSpotifyList then
        // calls openCall, which replaces call. The new call must show the first song in its own
        // player, while the old label still names the second row's track.
        TextView endedCallsSong = player.findViewById(R.id.song_name_spotify_player);
        callScreen.pause().stop().destroy();
        tap(list(openSpotifyList(1, R.id.songs_recyclerView), R.id.songs_recyclerView), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Late Train", ((TextView) call.findViewById(R.id.song_name_spotify_player)).getText().toString());
        assertEquals("Golden Hour", endedCallsSong.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedSongsComeInPagesOfTenAsTheListScrolls() throws Exception {
        connectSpotify();
        Fragment songs = openSpotifyList(1, R.id.songs_recyclerView);
        RecyclerView rows = list(songs, R.id.songs_recyclerView);
        // The first scroll past the ten rows asks for the next page, which brings the total to 12.
        // The second scroll must not ask for more, so the count stays at 12.
        rows.scrollBy(0, 50);
        waitForRows(songs, R.id.songs_recyclerView, 12);
        rows.scrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void songsPageFailingWithoutAReplyShowsTheRetryMessage() throws Exception {
        connectSpotify();
        Fragment songs = openSpotifyList(1, R.id.songs_recyclerView);
        // With the server stopped, the next page request gets no reply at all, and the call's
        // snackbar must show the generic retry message.
        server.stop();
        list(songs, R.id.songs_recyclerView).scrollBy(0, 1000);
        waitFor(() -> app.getString(R.string.generic_error_retry).equals(snackbarText(call)));
    }

    @Test
    public void followedArtistsPageOnAfterTheLastArtistLoadedOnceATokenRefreshWorks() throws Exception {
        connectSpotify();
        Fragment artists = openSpotifyList(3, R.id.artists_list_recyclerView);
        RecyclerView rows = list(artists, R.id.artists_list_recyclerView);
        // The next page needs a token refresh, which the server refuses once.
        server.setSpotifyTokenSeconds(0);
        connectSpotify();
        // The short sleep lets the zero-second token expire before the next request, so that
        // request needs a refresh. Replacing the refresh token then makes that refresh fail and
        // brings up a snackbar.
        Thread.sleep(5);
        SharedPreferencesManager.getSharedPreferencesEditor(app).putString("SPOTIFY_REFRESH_TOKEN", "revoked").commit();
        rows.scrollBy(0, 1000);
        waitFor(() -> snackbarText(call) != null);
        server.setSpotifyTokenSeconds(3600);
        connectSpotify();
        // After a fresh one-hour token is stored, the small scroll up and back down asks for the
        // page again. The eleventh artist must then be appended.
        rows.scrollBy(0, -50);
        rows.scrollBy(0, 50);
        waitForRows(artists, R.id.artists_list_recyclerView, 11);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRepeated() throws Exception {
        server.setSpotifyTokenSeconds(0);
        connectSpotify();
        server.setSpotifyTokenSeconds(3600);
        String expired = SharedPreferencesManager.getString(app, "SPOTIFY_ACCESS_TOKEN", null);
        Thread.sleep(5);
        SpotifyFragment spotify = (SpotifyFragment) openSpotify();
        tap(list(spotify, R.id.spotify_items_recycler), 2);
        Fragment albums = shown();
        waitForRows(albums, R.id.albums_list_recyclerView, 2);
        // The token was stored with a zero lifetime, so loading albums must refresh it and repeat
        // the request. The rows arrive, and the stored access token is no longer the expired one.
        assertFalse(expired.equals(SharedPreferencesManager.getString(app, "SPOTIFY_ACCESS_TOKEN", null)));

        tap(list(albums, R.id.albums_list_recyclerView), 0);
        Fragment album = shown();
        assertTrue(album instanceof AlbumDetailsFragment);
        waitForRows(album, R.id.album_songs_recyclerView, 2);
    }

    @Test
    public void searchShowsFourPreviewsAndOpensDetails() throws Exception {
        connectSpotify();
        SpotifyFragment spotify = (SpotifyFragment) openSpotify();
        ((EditText) spotify.getView().findViewById(R.id.edittext_search_spotify)).setText("night");
        // Typing a query shows the search panel and fills the four preview lists: three songs and
        // one each of artist, album and playlist.
        assertEquals(View.VISIBLE, spotify.getView().findViewById(R.id.search_scrollView).getVisibility());
        waitForRows(spotify, R.id.search_songs_recyclerView, 3);
        waitForRows(spotify, R.id.search_artists_recyclerView, 1);
        waitForRows(spotify, R.id.search_albums_recyclerView, 1);
        waitForRows(spotify, R.id.search_playlists_recyclerView, 1);

        tap(list(spotify, R.id.search_playlists_recyclerView), 0);
        Fragment playlist = shown();
        assertTrue(playlist instanceof PlaylistsDetailsFragment);
        waitForRows(playlist, R.id.playlist_songs_recyclerView, 3);
        call.onBackPressed();
        // Back rebuilds the search view, which runs the searches again.
        waitForRows(shown(), R.id.search_artists_recyclerView, 1);
        tap(list(shown(), R.id.search_artists_recyclerView), 0);
        Fragment artist = shown();
        assertTrue(artist instanceof ArtistsDetailsFragment);
        assertEquals("The Night Owls", ((TextView) artist.getView().findViewById(R.id.textView_artists_name)).getText().toString());
        waitForRows(artist, R.id.artist_songs_recyclerView, 3);
        call.onBackPressed();
        // See all on the song previews opens the full SongsFragment for the same query, which also
        // has three rows.
        shown().getView().findViewById(R.id.search_songs_see_all).performClick();
        assertTrue(shown() instanceof SongsFragment);
        waitForRows(shown(), R.id.songs_recyclerView, 3);
    }

    @Test
    public void leavingSpotifyBeforeTheSearchRepliesClosesQuietly() throws Exception {
        server.setSpotifyTokenSeconds(0);
        connectSpotify();
        server.setSpotifyTokenSeconds(3600);
        Thread.sleep(5);
        SpotifyFragment spotify = (SpotifyFragment) openSpotify();
        // The progress bar's view is taken before leaving, so its state can still be read after
        // back. The expired token makes the search wait on a refresh, which is why back can arrive
        // before the reply.
        View progress = spotify.getView().findViewById(R.id.search_songs_progressbar);
        ((EditText) spotify.getView().findViewById(R.id.edittext_search_spotify)).setText("night");
        call.onBackPressed();
        waitFor(() -> progress.getVisibility() == View.GONE);
        // Leaving before the reply must end with the progress bar gone and no snackbar.
        assertEquals(null, snackbarText(call));
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyMessage() throws Exception {
        connectSpotify();
        SpotifyFragment spotify = (SpotifyFragment) openSpotify();
        ((EditText) spotify.getView().findViewById(R.id.edittext_search_spotify)).setText("zzz");
        // A query with no matches, opened through see all, shows the no-songs message in place of
        // rows.
        spotify.getView().findViewById(R.id.search_songs_see_all).performClick();
        Fragment songs = shown();
        TextView empty = songs.getView().findViewById(R.id.textView_empty_recyclerView);
        waitFor(() -> empty.isShown());
        assertEquals(app.getString(R.string.msg_no_songs_found), empty.getText().toString());
    }

    @Test
    public void youTubeSearchesAndPlaysInTheCall() throws Exception {
        openCall();
        tap(list(shown(), R.id.bownce_services_recyclerView), 1);
        YouTubeVideoListFragment youTube = (YouTubeVideoListFragment) shown();
        ((SearchView) youTube.getView().findViewById(R.id.youtube_search_view)).setQuery("harbour", true);
        waitForRows(youTube, R.id.youtube_video_recyclerView, 2);
        tap(list(youTube, R.id.youtube_video_recyclerView), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.youtube_player_parent).getVisibility());
        // Tile 1 opens YouTube. Searching gives two videos, and tapping the second loads its id
        // into the call's visible player.
        assertEquals("yt00000006", ((YouTubePlayerView) call.findViewById(R.id.youtube_player_view)).getVideoId());

        youTube.getView().findViewById(R.id.search_close_btn).performClick();
        waitForRows(youTube, R.id.youtube_video_recyclerView, 1);
        // Closing the search brings back the one-row list shown when no query is set.
        assertEquals("Neon Rain official video", ((TextView) list(youTube, R.id.youtube_video_recyclerView)
                .getChildAt(0).findViewById(R.id.youtube_video_title)).getText().toString());

        RecyclerView.Adapter<?> left = list(youTube, R.id.youtube_video_recyclerView).getAdapter();
        call.onBackPressed();
        tap(list(shown(), R.id.bownce_services_recyclerView), 1);
        youTube = (YouTubeVideoListFragment) shown();
        ((SearchView) youTube.getView().findViewById(R.id.youtube_search_view)).setQuery("harbour", true);
        waitForRows(youTube, R.id.youtube_video_recyclerView, 2);
        // The adapter kept from the first visit must still hold one row after the fragment is
        // opened again and searched. So the new fragment's results go only to its own adapter.
        assertEquals(1, left.getItemCount());
    }
}
