package com.talrinix.android.api.call.contactsync;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.contacts.ContactsRequest;

import java.util.List;

public class ContactsSyncManager extends BaseSyncManager {

    /**
     * Sends the whole phonebook the first time; the server keeps it as the user's contacts.
     */
    public static void uploadContacts(final int requestId, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull ContactsRequest contactsRequest, @NonNull final SyncListener<MessageResponse> listener) {
        sendOnStartEvent(mHandler, listener, requestId);
        subscribe(getPlatformAPI(context).uploadContacts(contactsRequest), mHandler, listener, requestId);
    }

    /**
     * Adds contacts to the user's list; the answer holds those of them that are registered users.
     */
    public static void addNewContacts(final int requestId, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull ContactsRequest contactsRequest, @NonNull final SyncListener<List<Contact>> listener) {
        sendOnStartEvent(mHandler, listener, requestId);
        subscribe(getPlatformAPI(context).addNewContacts(contactsRequest), mHandler, listener, requestId);
    }

    /**
     * The registered users among the user's contacts.
     */
    public static void getBownceContactList(final int requestId, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull final SyncListener<List<Contact>> listener) {
        sendOnStartEvent(mHandler, listener, requestId);
        subscribe(getPlatformAPI(context).getBownceContactList(), mHandler, listener, requestId);
    }
}
