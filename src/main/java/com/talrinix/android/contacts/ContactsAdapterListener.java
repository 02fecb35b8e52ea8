/*
 * Single-method callback handing a chosen Contact object to its implementer.
 */
package com.talrinix.android.contacts;

import com.talrinix.android.api.model.contacts.Contact;

public interface ContactsAdapterListener {
    void onClickOfContact(Contact contact);
}
