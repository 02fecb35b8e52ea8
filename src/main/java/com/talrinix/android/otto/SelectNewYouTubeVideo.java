/*
 * Holds one YouTube video id in a public field, with no behavior.
 */
package com.talrinix.android.otto;

public class SelectNewYouTubeVideo {
  public String videoId;
}
