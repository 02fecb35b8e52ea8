/*
 * Connects the five views of one contact row to the matching fields of a
 * ContactsRecyclerAdapter.ContactsViewHolder, and clears those fields again on unbind.
 */
package com.talrinix.android.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrinix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactsRecyclerAdapter$ContactsViewHolder_ViewBinding<T extends ContactsRecyclerAdapter.ContactsViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind() runs. A null value marks these bindings as cleared.
   */
  protected T target;

  @UiThread
  public ContactsRecyclerAdapter$ContactsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the row's view tree by id and checks the view's type. A view that is
    // missing or of the wrong type fails here, naming the field in the given description.
    target.contactImageView = Utils.findRequiredViewAsType(source, R.id.imageview_contacts_profile, "field 'contactImageView'", CircleImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.textView_contacts_name, "field 'contactName'", TextView.class);
    target.youtubeImageView = Utils.findRequiredViewAsType(source, R.id.imageView_youtube_status, "field 'youtubeImageView'", CircleImageView.class);
    target.spotifyImageView = Utils.findRequiredViewAsType(source, R.id.imageView_spotify_status, "field 'spotifyImageView'", CircleImageView.class);
    target.inviteContact = Utils.findRequiredViewAsType(source, R.id.linear_invite_contact, "field 'inviteContact'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time throws this exception, because the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactImageView = null;
    target.contactName = null;
    target.youtubeImageView = null;
    target.spotifyImageView = null;
    target.inviteContact = null;

    // Dropping the holder reference makes any later unbind() call take the exception path above.
    this.target = null;
  }
}
