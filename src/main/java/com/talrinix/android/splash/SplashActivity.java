/*
 * Shows the splash layout and, after a 3000 ms delay, sends the user to the contacts, profile or
 * main screen according to the login flags kept in UserManager. A fully logged-in user must first
 * grant READ_CONTACTS. Once it is granted, the activity reads the phonebook and adds any contacts
 * missing from the local list through ContactsManager. If any were added, it sends the phonebook
 * list to the server, and the sync listener merges the server's reply into the local list before
 * the contacts screen opens. A launch carrying the REJECT_CALL extra closes at once, and onDestroy
 * drops the pending delayed routing.
 */
package com.talrinix.android.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.contactsync.ContactsSyncManager;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.ContactsSyncHelper;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.enums.Screens;
import com.talrinix.android.user.UserManager;
import com.talrinix.android.utils.PermissionUtils;
import com.talrinix.android.utils.SnackBarUtil;

import java.util.List;

/**
 * Showing splash screen for 3 seconds
 */

public class SplashActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult; when the permission is granted there,
     * routing starts again from changeScreenAsPerLogin.
     */
    private static final int REQUEST_ID_READ_CONTACTS = 16;
    Bundle bundle;
    /**
     * Phonebook contacts read in changeScreenAsPerLogin; the whole list, not only the contacts
     * found missing locally, is what gets sent to the server.
     */
    List<Contact> mContacts;

    @BindView(R.id.textView_update_status)
    TextView statusTextView;

    /**
     * Request id passed both to ContactsSyncManager.addNewContacts and to handleError when that
     * sync fails.
     */
    private static final int REQUEST_ID_ADD_NEW_CONTACTS = 19;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        bundle = getIntent().getExtras();
        // With the REJECT_CALL extra the activity finishes before any delayed routing is posted,
        // so no next screen opens.
        if (bundle != null && bundle.containsKey("REJECT_CALL")) {
            finish();
        } else {
            // The inherited handler is bound to the main looper, so changeScreenAsPerLogin, which
            // updates views and starts activities, runs on the UI thread after 3000 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeScreenAsPerLogin();
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay is over opens no next screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_READ_CONTACTS:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    changeScreenAsPerLogin();
                } else {
                    // On denial the splash stays open with a snackbar whose action opens the app
                    // settings; nothing in this branch retries the routing.
                    SnackBarUtil.showSnackBar(this, getString(R.string.permission_required), getString(R.string.str_settings), new SnackBarUtil.onActionClick() {
                        @Override
                        public void onClickAction() {
                            openAppSettings();
                        }
                    });
                }
            default:
                break;
        }
    }

    /**
     * sending screen to different screens as per login
     */
    private void changeScreenAsPerLogin() {
        // isLoginCompleted needs a user id and both step flags; a user with an id and only step
        // one set goes to the profile screen, and anyone else, including when no user is stored,
        // goes to the main activity.
        if (UserManager.isLoginCompleted()) {
            // When this check returns false nothing else happens here; onRequestPermissionsResult
            // calls this method again once the permission is granted.
            if (PermissionUtils.checkAndRequestPermission(SplashActivity.this, Manifest.permission.READ_CONTACTS, REQUEST_ID_READ_CONTACTS)) {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(R.string.str_checking_new_contacts);
                // A null contacts list skips the phonebook scan and goes straight to the contacts
                // screen without any server call.
                if (ContactsManager.getContactsList() != null) {
                    mContacts = ContactsSyncHelper.fetchAllOrRecentlyAddedContactsFromPhonebook(SplashActivity.this);
                    // checkAndAddContact runs only for a non-empty list and already writes missing
                    // contacts locally; e.g. 3 phonebook contacts with 1 missing locally adds that
                    // 1, returns true and sends all 3 to the server.
                    if (mContacts.size() > 0 && checkAndAddContact(mContacts)) {
                        ContactsRequest contactsRequest = new ContactsRequest();
                        contactsRequest.setContacts(mContacts);
                        addNewContactsToServer(contactsRequest);
                    } else {
                        //no new contacts change screen to contacts screen
                        Toolbox.writeToDebugLog("Contact Screen without api");
                        ActivityManager.changeActivity(this, Screens.CONTACTS_SCREEN);
                        finish();
                    }
                } else {
                    Toolbox.writeToDebugLog("Contact Screen without api");
                    ActivityManager.changeActivity(this, Screens.CONTACTS_SCREEN);
                    finish();
                }
            }
        } else if (UserManager.isLoginStep_1Complete()) {
            ActivityManager.changeActivity(this, Screens.PROFILE_SCREEN);
            finish();
        } else {
            // Only the not-logged-in path generates a device id, before the main activity opens.
            Toolbox.generateDeviceId(this);
            ActivityManager.changeActivity(this, Screens.MAIN_ACTIVITY);
            finish();
        }
    }

    /**
     * @param mContacts
     * @return true or false
     * <p>
     * check new contacts from list and add them in list and return true and also return false if loop end and no new contacts added
     */
    private boolean checkAndAddContact(List<Contact> mContacts) {
        // Membership is tested with List.contains, so it relies on Contact.equals; the flag stays
        // false when every contact is already present and becomes true as soon as any one is
        // added.
        boolean isContactAddedToList = false;
        for (int i = 0; i < mContacts.size(); i++) {
            if (!(ContactsManager.getContactsListOrEmptyIfNull().contains(mContacts.get(i)))) {
                ContactsManager.addContactToList(SplashActivity.this, mContacts.get(i));
                isContactAddedToList = true;
            }
        }
        return isContactAddedToList;
    }

    /**
     * Runs only after checkAndAddContact has stored the missing contacts locally, so the server
     * reply is merged over entries that may already be in the list.
     */
    private void addNewContactsToServer(final ContactsRequest contactsRequest) {

        SyncListener<List<Contact>> newAddedContactsListener = new SyncListener<List<Contact>>() {
            @Override
            public void onStart(int requestId) {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(getResources().getString(R.string.str_updating_contacts));
            }

            @Override
            public void onError(Throwable error, int requestId) {
                statusTextView.setVisibility(View.GONE);
                handleError(error, REQUEST_ID_ADD_NEW_CONTACTS, true);
            }

            @Override
            public void onSuccess(List<Contact> contacts, int requestId) {
                statusTextView.setVisibility(View.GONE);
                //success of adding contacts, now we can move to contacts screen
                List<Contact> oldContacts = ContactsManager.getContactsListOrEmptyIfNull();
                // Each returned contact is marked tracked and given the server's id, image URL and
                // user name before addContactToList; an empty reply changes nothing locally but
                // still opens the contacts screen.
                if (contacts.size() > 0) {
                    for (int i = 0; i < contacts.size(); i++) {
                        if (!oldContacts.contains(contacts.get(i))) {
                            Contact contact = contacts.get(i);
                            contact.setTracked(true);
                            contact.setId(contacts.get(i).getId());
                            contact.setPhoneNumber(contact.getPhoneNumber());
                            contact.setCountryCode(contact.getCountryCode());
                            contact.setImageUrl(contacts.get(i).getImageUrl());
                            contact.setUserName(contacts.get(i).getUserName());
                            ContactsManager.addContactToList(SplashActivity.this, contact);
                        } else {
                            // For a contact already present, indexOf finds it by Contact.equals
                            // and remove takes that stored object out of oldContacts, so the
                            // stored instance, updated with server fields, is what gets re-added.
                            int position = oldContacts.indexOf(contacts.get(i));
                            Contact contact = oldContacts.remove(position);
                            contact.setTracked(true);
                            contact.setId(contacts.get(i).getId());
                            contact.setPhoneNumber(contact.getPhoneNumber());
                            contact.setCountryCode(contact.getCountryCode());
                            contact.setImageUrl(contacts.get(i).getImageUrl());
                            contact.setUserName(contacts.get(i).getUserName());
                            ContactsManager.addContactToList(SplashActivity.this, contact);
                        }
                    }
                }
                Toolbox.writeToDebugLog("Contact Screen from adding Contacts");
                ActivityManager.changeActivity(SplashActivity.this, Screens.CONTACTS_SCREEN);
                finish();
            }
        };

        ContactsSyncManager.addNewContacts(REQUEST_ID_ADD_NEW_CONTACTS, this, mHandler, contactsRequest, newAddedContactsListener);
    }
}
