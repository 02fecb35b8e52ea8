/*
 * Reads contacts from the phonebook on a background thread and hands them to a listener on the
 * main thread, wrapped in a ContactsRequest. When the result list is not empty, it also records a
 * last-sync time in UserManager. That time is the one stamped when the listener was set, not the
 * time the fetch finished. The listener can be released at any point, and the result is then
 * dropped.
 */
package com.talrinix.android.contacts;

import android.content.Context;
import android.os.AsyncTask;

import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.common.ContactsSyncHelper;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.user.UserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FetchContactsAsync extends AsyncTask<Void, Void, ArrayList<Contact>> {

    private ContactsFetchingListener contactsFetchingListener;

    /**
     * Setting the listener also fixes the timestamp that onPostExecute later saves. A task whose
     * listener is never set saves 0 as the sync time.
     */
    public void setContactsFetchingListener(ContactsFetchingListener contactsFetchingListener) {
        this.contactsFetchingListener = contactsFetchingListener;
        timeStamp = System.currentTimeMillis();
    }

    public void releaseContactsFetchingListener() {
        contactsFetchingListener = null;
    }

    public FetchContactsAsync(Context context) {
        // A weak reference keeps this task from holding the Context alive. context.get() returns
        // null once that Context has been collected.
        this.context = new WeakReference<Context>(context);
    }

    private long timeStamp;

    private WeakReference<Context> context;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Contact> doInBackground(Void... params) {
        // The ContactsSyncHelper method decides whether all contacts or only recently added ones
        // are returned.
        return ContactsSyncHelper.fetchAllOrRecentlyAddedContactsFromPhonebook(context.get());
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> contactsModels) {
        super.onPostExecute(contactsModels);

        // The sync time moves forward only when at least one contact came back. An empty or null
        // result leaves the previous time in place.
        if (!Toolbox.isListEmpty(contactsModels)) {
            UserManager.updateLastContactSyncTimeStamp(context.get(), timeStamp);
        }

        // The request is built and delivered even when the list is empty.
        ContactsRequest contactsRequest = new ContactsRequest();
        contactsRequest.setContacts(contactsModels);
        // The listener may have been released while the task was running
        if (contactsFetchingListener != null) {
            contactsFetchingListener.onReceiveContacts(contactsRequest);
        }
    }


}
