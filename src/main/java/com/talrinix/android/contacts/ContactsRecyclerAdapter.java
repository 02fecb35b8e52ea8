/*
 * Shows a list of Contact rows in a RecyclerView. Each row gets a profile image, a local name, and
 * either an invite row or the two status icons, depending on whether the contact is tracked.
 * Tapping a row passes that row's Contact to a ContactsAdapterListener. The SectionIndexer methods
 * rely on the last position that was bound.
 */
package com.talrinix.android.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.api.model.contacts.Contact;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactsRecyclerAdapter extends RecyclerView.Adapter<ContactsRecyclerAdapter.ContactsViewHolder> implements SectionIndexer {

    /**
     * Stores the exact list reference it is given, with no copy. Changes the caller makes to that
     * list reach the screen only after a notify call.
     */
    private List<Contact> mContacts;
    private ContactsAdapterListener contactsAdapterListener;

    public void setmContacts(List<Contact> mContacts) {
        this.mContacts = mContacts;
        // Redraws every row, since the whole list reference may have changed.
        notifyDataSetChanged();
    }

    public ContactsAdapterListener getContactsAdapterListener() {
        return contactsAdapterListener;
    }

    public void setContactsAdapterListener(ContactsAdapterListener contactsAdapterListener) {
        this.contactsAdapterListener = contactsAdapterListener;
    }

    private Context context;

    /**
     * mContacts must not be null, because its size is read right away for the log line.
     */
    public ContactsRecyclerAdapter(Context context, List<Contact> mContacts) {
        this.context = context;
        this.mContacts = mContacts;
        Log.e("list size", mContacts.size() + "");
    }


    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contacts_item, parent, false);
        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {
        // Records the most recently bound position. getSections reads this value later.
        this.position = position;

        // Declared final so the click listener captures the contact bound at this moment, not
        // whatever the holder shows after it is recycled.
        final Contact contact = mContacts.get(position);
        // The placeholder image stays visible until Picasso finishes loading the URL into the
        // row's image view.
        Picasso.with(context).load(contact.getImageUrl()).placeholder(R.drawable.ic_profile_image).into(holder.contactImageView);
        holder.contactName.setText(contact.getLocalName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click calls the listener directly, so setContactsAdapterListener must be
                // called before any row can be tapped.
                contactsAdapterListener.onClickOfContact(contact);
            }
        });

        // Both branches set all three visibilities. Without that, a recycled holder could keep the
        // invite row or the icons left over from a contact with the other tracked state.
        if (!contact.isTracked()) {
            holder.inviteContact.setVisibility(View.VISIBLE);
            holder.youtubeImageView.setVisibility(View.GONE);
            holder.spotifyImageView.setVisibility(View.GONE);
        } else {
            holder.inviteContact.setVisibility(View.GONE);
            holder.youtubeImageView.setVisibility(View.VISIBLE);
            holder.spotifyImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @Override
    public Object[] getSections() {
        // Returns a one-element array holding the contact at the last bound position, not one
        // entry per section.
        return new Contact[]{mContacts.get(position)};
    }

    private int position;

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they can be used as soon as
     * the holder exists.
     */
    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview_contacts_profile)
        CircleImageView contactImageView;
        @BindView(R.id.textView_contacts_name)
        TextView contactName;
        @BindView(R.id.imageView_youtube_status)
        CircleImageView youtubeImageView;
        @BindView(R.id.imageView_spotify_status)
        CircleImageView spotifyImageView;
        @BindView(R.id.linear_invite_contact)
        LinearLayout inviteContact;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
