/*
 * Carries a list of YouTube search results in one public field.
 */
package com.talrinix.android.otto;

import com.google.api.services.youtube.model.SearchResult;

import java.util.List;

public class SearchListYoutubeVideos {
  public List<SearchResult> searchResultList;
}
