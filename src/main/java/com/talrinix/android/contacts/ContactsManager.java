/*
 * Keeps one ContactsRequest in a static field and mirrors it to shared preferences through
 * ObjectSharedPrefManager, so the contact list outlives the process. init reads it back and
 * initWithContactRequest replaces it; the mutators change the in-memory list and then write the
 * whole object again. The mutators and the id lookup dereference the static field, so one of the
 * two initialisers must run first.
 */
package com.talrinix.android.contacts;

import android.content.Context;
import android.database.SQLException;

import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.api.model.incomingcall.CallerDetails;
import com.talrinix.android.common.ObjectSharedPrefManager;
import com.talrinix.android.common.Toolbox;

import java.util.ArrayList;
import java.util.List;

public class ContactsManager {

    /**
     * Preference key under which the whole ContactsRequest is stored.
     */
    public static final String SHARED_PREFS_CONTACT_MANAGER = "contact_manager";
    /**
     * In-memory request; it stays null until an initialiser sets it.
     */
    private static ContactsRequest contactsRequest;

    /**
     * Writes the request and then keeps it in memory; a failed write is only printed, so memory
     * can hold a list that was not persisted.
     */
    public static void initWithContactRequest(Context context, ContactsRequest contactsRequest) {
        ObjectSharedPrefManager objectSPManager = ObjectSharedPrefManager.getObjectSPManager();
        try {
            objectSPManager.writeObject(context, SHARED_PREFS_CONTACT_MANAGER, contactsRequest);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ContactsManager.contactsRequest = contactsRequest;
    }

    /**
     * Loads the stored request into memory; on a failed read the field keeps its previous value.
     */
    public static void init(Context context) {
        ObjectSharedPrefManager objectSPManager = ObjectSharedPrefManager.getObjectSPManager();
        try {
            contactsRequest = (ContactsRequest) objectSPManager.readObject(context, SHARED_PREFS_CONTACT_MANAGER, ContactsRequest.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list and persists the request.
     */
    public static void addContactList(Context context, List<Contact> newcontacts) {
        ObjectSharedPrefManager objectSPManager = ObjectSharedPrefManager.getObjectSPManager();
        contactsRequest.setContacts(newcontacts);
        objectSPManager.writeObject(context, SHARED_PREFS_CONTACT_MANAGER, contactsRequest);
    }

    /**
     * Returns null when there is no request, no list or an empty list, so callers treat an empty
     * list like none.
     */
    public static List<Contact> getContactsList() {
        List<Contact> contactList = null;
        if (contactsRequest != null && contactsRequest.getContacts() != null && contactsRequest.getContacts().size() != 0) {
            contactList = contactsRequest.getContacts();
        }
        return contactList;
    }


    /**
     * Gives callers a list they can loop over without a null check; with no stored contacts it is
     * a new list, so adding to it changes nothing stored.
     */
    public static List<Contact> getContactsListOrEmptyIfNull() {
        List<Contact> contactList = getContactsList();

        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }
    /**
     * Appends and persists, creating the list if the request has none; a null contact adds nothing
     * but still rewrites the stored request.
     */
    public static void addContactToList(Context context, Contact contact) {
        ObjectSharedPrefManager objectSPManager = ObjectSharedPrefManager.getObjectSPManager();
        if(contact!=null) {
            if(contactsRequest.getContacts() == null) {
                contactsRequest.setContacts(new ArrayList<Contact>());
            }
            contactsRequest.getContacts().add(contact);
        }
        objectSPManager.writeObject(context, SHARED_PREFS_CONTACT_MANAGER, contactsRequest);
    }

    /**
     * Persists even when contact is null, which leaves the list unchanged.
     */
    public static void replaceContactWithPosition(Context context, int position, Contact contact) {
        ObjectSharedPrefManager objectSPManager = ObjectSharedPrefManager.getObjectSPManager();
        if(contact!=null) {
            List<Contact> contacts = contactsRequest.getContacts();
            // Replaces the contact at position, which must be from 0 to the list size less one.
            contacts.set(position, contact);
            contactsRequest.setContacts(contacts);
        }
        objectSPManager.writeObject(context, SHARED_PREFS_CONTACT_MANAGER, contactsRequest);
    }

    /**
     * Returns the stored contact whose id equals the caller's id ignoring case, skipping contacts
     * without an id. With no match, it builds a placeholder named "Unknown Number" from the caller
     * details, with id "0".
     */
    public static Contact getContactBasedOnId(CallerDetails callerDetails) {
        String id = callerDetails.getId();
        if (!Toolbox.isListEmpty(contactsRequest.getContacts())) {
            for (int i = 0; i < contactsRequest.getContacts().size(); i++) {
                if (contactsRequest.getContacts().get(i).getId() != null && contactsRequest.getContacts().get(i).getId().equalsIgnoreCase(id)) {
                    return contactsRequest.getContacts().get(i);
                }
            }
        }
        Contact contact = new Contact();
        contact.setLocalName("Unknown Number");
        contact.setPhoneNumber(callerDetails.getPhoneNumber());
        contact.setCountryCode(callerDetails.getCountryCode());
        contact.setImageUrl(callerDetails.getImageUrl());
        contact.setId("0");
        return contact;
    }

}
