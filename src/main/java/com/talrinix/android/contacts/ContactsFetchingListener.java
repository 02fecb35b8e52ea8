/*
 * Single-method callback that hands a ContactsRequest to its implementer.
 */
package com.talrinix.android.contacts;

import com.talrinix.android.api.model.contacts.ContactsRequest;

public interface ContactsFetchingListener {
    void onReceiveContacts(ContactsRequest contactsRequest);
}
