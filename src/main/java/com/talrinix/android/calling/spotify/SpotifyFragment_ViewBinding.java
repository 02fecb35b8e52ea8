/*
 * Connects the views of an inflated SpotifyFragment layout to the fragment's fields, and later
 * disconnects them. The constructor looks up each view by id under the given root with Butter
 * Knife's Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type,
 * and writes it straight into the target's field. unbind sets the same fields to null and drops
 * the target. The constructor must run first; unbind may be called only once, because a second
 * call throws.
 */
package com.talrinix.android.calling.spotify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

/**
 * The type parameter lets the same binder fill the fields of SpotifyFragment or any subclass of
 * it.
 */
public class SpotifyFragment_ViewBinding<T extends SpotifyFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings are already
   * cleared.
   */
  protected T target;

  @UiThread
  public SpotifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the exception message when the lookup fails.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edittext_search_spotify, "field 'searchEditText'", EditText.class);
    target.searchScrollView = Utils.findRequiredViewAsType(source, R.id.search_scrollView, "field 'searchScrollView'", ScrollView.class);
    // This list is bound separately from the four search sections that follow.
    target.mSpotifyItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.spotify_items_recycler, "field 'mSpotifyItemsRecyclerView'", RecyclerView.class);
    // Songs, artists, albums and playlists each get the same trio: a results list, a progress bar
    // and a "see all" text view.
    target.mSearchSongsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_songs_recyclerView, "field 'mSearchSongsRecyclerView'", RecyclerView.class);
    target.searchSongsProgressBar = Utils.findRequiredViewAsType(source, R.id.search_songs_progressbar, "field 'searchSongsProgressBar'", ProgressBar.class);
    target.mSeeAllSongs = Utils.findRequiredViewAsType(source, R.id.search_songs_see_all, "field 'mSeeAllSongs'", TextView.class);
    target.mSearchArtistsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_artists_recyclerView, "field 'mSearchArtistsRecyclerView'", RecyclerView.class);
    target.mSearchArtistsProgressBar = Utils.findRequiredViewAsType(source, R.id.search_artists_progressbar, "field 'mSearchArtistsProgressBar'", ProgressBar.class);
    target.mSeeAllArtists = Utils.findRequiredViewAsType(source, R.id.search_artists_see_all, "field 'mSeeAllArtists'", TextView.class);
    target.mSearchAlbumsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_albums_recyclerView, "field 'mSearchAlbumsRecyclerView'", RecyclerView.class);
    target.mSearchAlbumsProgressBar = Utils.findRequiredViewAsType(source, R.id.search_albums_progressbar, "field 'mSearchAlbumsProgressBar'", ProgressBar.class);
    target.mSeeAllAlbums = Utils.findRequiredViewAsType(source, R.id.search_albums_see_all, "field 'mSeeAllAlbums'", TextView.class);
    target.mSearchPlaylistsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_playlists_recyclerView, "field 'mSearchPlaylistsRecyclerView'", RecyclerView.class);
    target.mSearchPlaylistsProgressBar = Utils.findRequiredViewAsType(source, R.id.search_playlists_progressbar, "field 'mSearchPlaylistsProgressBar'", ProgressBar.class);
    target.mSeeAllPlaylists = Utils.findRequiredViewAsType(source, R.id.search_playlists_see_all, "field 'mSeeAllPlaylists'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field releases the fragment's references to this view hierarchy, so they do
    // not outlive it.
    target.searchEditText = null;
    target.searchScrollView = null;
    target.mSpotifyItemsRecyclerView = null;
    target.mSearchSongsRecyclerView = null;
    target.searchSongsProgressBar = null;
    target.mSeeAllSongs = null;
    target.mSearchArtistsRecyclerView = null;
    target.mSearchArtistsProgressBar = null;
    target.mSeeAllArtists = null;
    target.mSearchAlbumsRecyclerView = null;
    target.mSearchAlbumsProgressBar = null;
    target.mSeeAllAlbums = null;
    target.mSearchPlaylistsRecyclerView = null;
    target.mSearchPlaylistsProgressBar = null;
    target.mSeeAllPlaylists = null;

    // Clearing the target makes any later unbind call hit the guard above.
    this.target = null;
  }
}
