/*
 * Fills a YouTubeItemHolder's thumbnail field and three text fields from one row layout, and
 * clears them on unbind. The adapter's holder reaches this class through ButterKnife.bind.
 */
package com.talrinix.android.calling.youtube;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;
import com.google.android.youtube.player.YouTubeThumbnailView;

public class YouTubeVideoShowAdapter$YouTubeItemHolder_ViewBinding<T extends YouTubeVideoShowAdapter.YouTubeItemHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the row layout lacks the id or the view has a different type, naming the
   * field in the message.
   */
  @UiThread public YouTubeVideoShowAdapter$YouTubeItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.youtube_thumbnailView, "field 'thumbnailView'", YouTubeThumbnailView.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.youtube_video_title, "field 'mVideoTitle'", TextView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.youtube_channel_name, "field 'mChannelName'", TextView.class);
    target.mVideoInformation = Utils.findRequiredViewAsType(source, R.id.youtube_added_at_views, "field 'mVideoInformation'", TextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumbnailView = null;
    target.mVideoTitle = null;
    target.mChannelName = null;
    target.mVideoInformation = null;

    this.target = null;
  }
}
