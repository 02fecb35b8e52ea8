/*
 * Shows the device's contacts in a searchable, fast-scrolling list, merged with what the server
 * knows about each one. On each resume or pull-to-refresh, when contacts permission is held, a
 * background task reads the device contacts and calls onReceiveContacts. That method uploads them
 * all, sends the new ones, or only fetches the server list; each path ends by merging server ids,
 * images and user names into the list kept by ContactsManager and showing it sorted. A search box
 * filters that stored list 600 ms after the last keystroke. Tapping a contact with an id starts an
 * audio call once record-audio permission is held; tapping one without an id opens a share sheet.
 */
package com.talrinix.android.contacts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.contactsync.ContactsSyncManager;
import com.talrinix.android.api.call.tokbox.TokBoxSyncManager;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.Toolbox;
import com.talrinix.android.enums.Screens;
import com.talrinix.android.utils.PermissionUtils;
import com.talrinix.android.utils.SimpleDividerItemDecoration;
import com.talrinix.android.utils.SnackBarUtil;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ContactsFetchingListener, ContactsAdapterListener {

    /**
     * Request codes 2 and 3 come back through onRequestPermissionsResult; the others tag the sync
     * calls and are passed to handleError, so each failure can be told apart.
     */
    private static final int REQUEST_ID_ADD_CONTACTS = 15;
    private static final int REQUEST_READ_CONTACTS = 2;
    private static final int REQUEST_RECORD_AUDIO = 3;
    private static final int REQUEST_ID_UPLOAD_CONTACTS = 17;
    private static final int REQUEST_ID_GET_BOWNCE_CONTACT_LIST = 18;
    private static final int REQUEST_ID_CALL_USER = 19;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built for the first full list and reused for later full lists; every search result replaces
     * it with a new adapter.
     */
    ContactsRecyclerAdapter mContactsRecyclerAdapter;
    RecyclerView mContactsRecycler;
    protected EditText mSearchContactEditText;
    private ProgressBar mContactsProgressBar;
    /**
     * Debounce timer for the search box; each edit cancels it, and onDestroyView cancels it as
     * well.
     */
    private Timer mSearchTimer;
    Unbinder unbinder;
    /**
     * Latest device-contacts task, kept so onPause can cancel it and a later fetch or its own
     * result can detach this fragment from it.
     */
    private FetchContactsAsync contactsAsync;
    /**
     * Written by the search runnable and read by searchHandler on message 200; both run through
     * searchHandler.
     */
    private ArrayList<Contact> searchedContactList;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only codes 2 and 3 are handled; a denial or an empty result array shows a snackbar whose
        // action opens the app's settings.
        switch (requestCode) {
            case REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchContacts();
                } else {
                    SnackBarUtil.showSnackBar(getActivity(), getString(R.string.permission_required), getString(R.string.str_settings), new SnackBarUtil.onActionClick() {
                        @Override
                        public void onClickAction() {
                            ((ContactsActivity) getActivity()).openAppSettings();
                        }
                    });
                }
            }
            break;
            case REQUEST_RECORD_AUDIO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retries the call for the contact saved by onClickOfContact, whose tap asked
                    // for this permission.
                    if (contact.getId() != null) {
                        callUser(contact);
                    }
                } else {
                    SnackBarUtil.showSnackBar(getActivity(), getString(R.string.permission_required), getString(R.string.str_settings), new SnackBarUtil.onActionClick() {
                        @Override
                        public void onClickAction() {
                            ((ContactsActivity) getActivity()).openAppSettings();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so a permission granted in settings takes effect on return.
        fetchContacts();
    }

    private void fetchContacts() {
        // Proceeds only when the check returns true; otherwise the answer to the request with code
        // 2 arrives in onRequestPermissionsResult, which calls this method again when granted.
        if (PermissionUtils.checkAndRequestPermission(getActivity(), Manifest.permission.READ_CONTACTS, REQUEST_READ_CONTACTS)) {
            // Stops the pull-to-refresh spinner, since the progress dialog takes over while
            // loading.
            swipeRefreshLayout.setRefreshing(false);
            showProgressDialog(false, getString(R.string.str_loading_contacts));
            Toolbox.writeToDebugLog("running contacts async task");
            // A new task is made on each fetch. The field keeps only the latest one, which onPause
            // cancels and onReceiveContacts detaches from; an earlier one still running reports
            // nothing.
            if (contactsAsync != null) {
                contactsAsync.releaseContactsFetchingListener();
            }
            contactsAsync = new FetchContactsAsync(getActivity());
            contactsAsync.setContactsFetchingListener(this);
            contactsAsync.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        setUpToolBar(R.id.toolbar, mRootView, getActivity().getResources().getString(R.string.str_contacts_title));
        // Binds swipeRefreshLayout, so it must run before the refresh listener is set on it.
        unbinder = ButterKnife.bind(this, mRootView);
        swipeRefreshLayout.setOnRefreshListener(this);
        mContactsRecycler = mRootView.findViewById(R.id.contacts_recyclerView);
        mSearchContactEditText = mRootView.findViewById(R.id.edittext_search_contacts);
        mContactsProgressBar = mRootView.findViewById(R.id.contacts_progressBar);
        mContactsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContactsRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        VerticalRecyclerViewFastScroller fastScroller = mRootView.findViewById(R.id.fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        SectionTitleIndicator sectionTitleIndicator = mRootView.findViewById(R.id.fast_scroller_section_title_indicator);
        fastScroller.setRecyclerView(mContactsRecycler);

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        mContactsRecycler.addOnScrollListener(fastScroller.getOnScrollListener());

        // Connect the section indicator to the scroller
        fastScroller.setSectionIndicator(sectionTitleIndicator);

        hideKeypad(getActivity(), getView());
        mContactsRecycler.requestFocus();

        // Returns false so the touch still reaches the list and scrolls it; hiding the keypad is
        // only a side effect.
        mContactsRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeypad(getContext(), getView());
                return false;
            }
        });

        // Debounced search: each change cancels the pending timer and a new one fires 600 ms after
        // the last change, so typing "ann" quickly runs one search, not three.
        mSearchContactEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (mSearchTimer != null)
                    mSearchTimer.cancel();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mSearchTimer = new Timer();
                mSearchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The search reads the view and the stored list on the main thread, where
                        // the sync changes that list.
                        searchHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Always filters the full stored list, never the previous result;
                                // an empty query matches every contact, since any name starts with
                                // the empty string.
                                Collection<Contact> searchedContactsList = Collections2.filter(ContactsManager.getContactsListOrEmptyIfNull(), searchList(mSearchContactEditText.getText().toString()));
                                Toolbox.writeToDebugLog("searched list" + searchedContactsList);
                                searchedContactList = new ArrayList<Contact>(searchedContactsList);
                                Message message = Message.obtain();
                                // 200 is the only code searchHandler acts on; it shows
                                // searchedContactList as search results.
                                message.what = 200;
                                searchHandler.sendMessage(message);
                            }
                        });
                    }
                }, 600);
            }
        });
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Matches when the name starts with the query ignoring case, equals it ignoring case, or
     * contains it with case kept. For the query "AN", "Anna" matches by prefix, but "Dan" does
     * not, since "Dan" holds "an", not "AN".
     */
    public Predicate<Contact> searchList(final String name) {
        return new Predicate<Contact>() {
            @Override
            public boolean apply(Contact mTempContact) {
                return (mTempContact.getLocalName().toLowerCase().startsWith(name.toLowerCase()) ||
                        mTempContact.getLocalName().equalsIgnoreCase(name) || mTempContact.getLocalName().contains(name));
            }
        };
    }

    /**
     * Appends and persists each device contact that the stored list does not already contain by
     * equals, and returns true when at least one was added; an empty input returns false.
     */
    private boolean checkAndAddContact(List<Contact> mContacts) {
        boolean isContactAddedToList = false;
        List<Contact> oldContactsList = ContactsManager.getContactsListOrEmptyIfNull();
        if (oldContactsList != null) {
            for (int i = 0; i < mContacts.size(); i++) {
                if (!oldContactsList.contains(mContacts.get(i))) {
                    ContactsManager.addContactToList(getActivity(), mContacts.get(i));
                    isContactAddedToList = true;
                }
            }
        }
        return isContactAddedToList;
    }

    /**
     * Sends the device contacts to the server and merges the returned ones. A returned contact not
     * stored yet is marked tracked and appended. For one already stored, the match is removed from
     * oldContacts at its index, given the server's id, image and user name, marked tracked and
     * appended again.
     */
    private void addNewContacts(ContactsRequest addContactsListAfterCompareRequest) {

        SyncListener<List<Contact>> newAddedContactsListener = new SyncListener<List<Contact>>() {
            @Override
            public void onStart(int requestCode) {
                showProgressDialog(false, getString(R.string.str_uploading_contacts));
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                hideProgressDialog();
                handleError(error, REQUEST_ID_ADD_CONTACTS, true);
            }

            @Override
            public void onSuccess(List<Contact> contacts, int requestCode) {
                List<Contact> oldContacts = ContactsManager.getContactsListOrEmptyIfNull();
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
                            ContactsManager.addContactToList(getActivity(), contact);
                        } else {
                            int position = oldContacts.indexOf(contacts.get(i));
                            Contact contact = oldContacts.remove(position);
                            contact.setTracked(true);
                            contact.setId(contacts.get(i).getId());
                            contact.setPhoneNumber(contact.getPhoneNumber());
                            contact.setCountryCode(contact.getCountryCode());
                            contact.setImageUrl(contacts.get(i).getImageUrl());
                            contact.setUserName(contacts.get(i).getUserName());
                            ContactsManager.addContactToList(getActivity(), contact);
                        }
                    }
                }
                Toolbox.writeToDebugLog("Contact added from ContactsFragment");
                hideProgressDialog();
                // Shows the merged list as a full list; its order does not matter because
                // setUpRecyclerView sorts it.
                setUpRecyclerView(ContactsManager.getContactsListOrEmptyIfNull(), false);
            }
        };
        ContactsSyncManager.addNewContacts(REQUEST_ID_ADD_CONTACTS, getActivity(), mHandler, addContactsListAfterCompareRequest, newAddedContactsListener);
    }

    /**
     * Used when nothing is stored yet: on success the whole device list becomes the stored list,
     * and then the server list is fetched and merged into it.
     */
    private void uploadContacts(final ContactsRequest contactsRequest) {

        SyncListener<MessageResponse> uploadContactsListener = new SyncListener<MessageResponse>() {

            @Override
            public void onStart(int requestCode) {
                showProgressDialog(false, getString(R.string.str_uploading_contacts));
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                hideProgressDialog();
                handleError(error, REQUEST_ID_UPLOAD_CONTACTS, true);
            }

            @Override
            public void onSuccess(MessageResponse messageResponse, int requestCode) {
                hideProgressDialog();
                Toolbox.writeToDebugLog("Contacts Upload msg: " + messageResponse.getMessage());
                for (int i = 0; i < contactsRequest.getContacts().size(); i++) {
                    Log.e("uploading contacts", contactsRequest.getContacts().get(i).getCountryCode() + " " + contactsRequest.getContacts().get(i).getPhoneNumber());
                }
                // Must come before getBownceContactsList, whose merge only updates contacts that
                // are already stored.
                ContactsManager.initWithContactRequest(getActivity(), contactsRequest);
                getBownceContactsList();
            }
        };
        ContactsSyncManager.uploadContacts(REQUEST_ID_UPLOAD_CONTACTS, getActivity(), mHandler, contactsRequest, uploadContactsListener);
    }

    /**
     * Chooses one of three paths. With a stored list and device contacts, checkAndAddContact
     * appends any new ones, and when it added some, addNewContacts sends the whole device request.
     * With nothing stored and device contacts, uploadContacts sends them. Every other case,
     * including a null request or no device contacts, only fetches the server list. Example: 50
     * stored and 52 on the device with 2 new ones gives 2 appended locally, then all 52 sent.
     */
    @Override
    public void onReceiveContacts(ContactsRequest contactsRequest) {
        hideProgressDialog();
        // Detaches from the task that just reported, so it holds no reference to this fragment.
        contactsAsync.releaseContactsFetchingListener();
        List<Contact> contacts;
        if (contactsRequest != null) {
            contacts = contactsRequest.getContacts();
        } else {
            contacts = new ArrayList<>();
        }

        if (ContactsManager.getContactsList() != null && contacts.size() > 0 && checkAndAddContact(contacts)) {
            addNewContacts(contactsRequest);
        } else if (ContactsManager.getContactsList() == null && contacts.size() > 0) {
            uploadContacts(contactsRequest);
        } else {
            getBownceContactsList();
        }
    }


    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment; both the
     * debounced search runnable and its result message run there.
     */
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    setUpRecyclerView(searchedContactList, true);
                    break;
            }
        }
    };


    /**
     * Sorts the given list in place. A full list reuses an existing adapter; search results and
     * the first full list get a new adapter.
     */
    private void setUpRecyclerView(final List<Contact> mContactsList, boolean isSearchedResultsList) {
        // Search results, like full lists, are ordered by local name, ignoring case.
        Collections.sort(mContactsList, new Comparator<Contact>() {
            @Override
            public int compare(Contact contactsModel, Contact t1) {
                return contactsModel.getLocalName().compareToIgnoreCase(t1.getLocalName());
            }
        });

        if (mContactsRecyclerAdapter != null && !isSearchedResultsList) {
            mContactsRecyclerAdapter.setmContacts(mContactsList);
            mContactsRecyclerAdapter.notifyDataSetChanged();
        } else {
            mContactsRecyclerAdapter = new ContactsRecyclerAdapter(getActivity(), mContactsList);
            mContactsRecyclerAdapter.setContactsAdapterListener(this);
            mContactsRecycler.setAdapter(mContactsRecyclerAdapter);
            if (isSearchedResultsList) {
                mContactsRecyclerAdapter.setmContacts(mContactsList);
                mContactsRecyclerAdapter.notifyDataSetChanged();
                // Hides the keypad when 1 to 5 contacts match; no match or more than 5 leaves it
                // open.
                if (mContactsList.size() <= 5 && mContactsList.size() > 0) {
                    hideKeypad(getActivity(), getView());
                }
            }
        }
    }

    /**
     * Fetches the server's contacts and updates only stored contacts that equal one of them. Each
     * match is removed, given the server's id, phone, country code, image and user name, marked
     * tracked and appended. Server contacts that are not stored are ignored. The full list is
     * shown after the merge.
     */
    private void getBownceContactsList() {
        SyncListener<List<Contact>> getContactsListener = new SyncListener<List<Contact>>() {
            @Override
            public void onStart(int requestCode) {
                mContactsProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable error, int requestCode) {
                mContactsProgressBar.setVisibility(View.GONE);
                hideProgressDialog();
                handleError(error, REQUEST_ID_GET_BOWNCE_CONTACT_LIST, false);
            }

            @Override
            public void onSuccess(List<Contact> bownceContacts, int requestCode) {
                mContactsProgressBar.setVisibility(View.GONE);
                List<Contact> oldContacts = ContactsManager.getContactsListOrEmptyIfNull();
                if (bownceContacts.size() > 0) {
                    for (int i = 0; i < bownceContacts.size(); i++) {
                        if (oldContacts.contains(bownceContacts.get(i))) {
                            int position = oldContacts.indexOf(bownceContacts.get(i));
                            // Reached only when the stored list is non-empty; the index found in
                            // oldContacts is applied to getContactsList(), and both read the same
                            // stored request.
                            Contact contact = ContactsManager.getContactsList().remove(position);
                            contact.setTracked(true);
                            contact.setId(bownceContacts.get(i).getId());
                            contact.setPhoneNumber(bownceContacts.get(i).getPhoneNumber());
                            contact.setCountryCode(bownceContacts.get(i).getCountryCode());
                            contact.setImageUrl(bownceContacts.get(i).getImageUrl());
                            contact.setUserName(bownceContacts.get(i).getUserName());
                            ContactsManager.addContactToList(getActivity(), contact);
                        }
                    }
                }

                setUpRecyclerView(ContactsManager.getContactsListOrEmptyIfNull(), false);
            }
        };
        ContactsSyncManager.getBownceContactList(REQUEST_ID_GET_BOWNCE_CONTACT_LIST, getActivity(), mHandler, getContactsListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
        // Cancels the latest device-contacts task; the next onResume starts a new one.
        if (contactsAsync != null) {
            Toolbox.writeToDebugLog("cancel contacts async task");
            contactsAsync.cancel(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Last tapped contact, kept so a granted record-audio permission can start the call that the
     * tap asked for.
     */
    private Contact contact = new Contact();

    @Override
    public void onClickOfContact(Contact mContact) {
        this.contact = mContact;
        // With an id the contact is called; without one, a share sheet sends an invitation text.
        if (mContact.getId() != null) {
            callUser(mContact);
        } else {
            shareBownce();
        }
    }

    private void shareBownce() {
        // Plain-text send intent wrapped in a chooser; the body is a string resource with the
        // store link formatted into it.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = getString(R.string.str_share_text, "https://play.google.com/store/apps/details?id=com.talrinix.android");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.str_share_via)));
    }

    public void callUser(final Contact contact) {
        // As in fetchContacts, proceeds only when the permission is already held; a grant returns
        // with code 3 and retries with the saved contact.
        if (PermissionUtils.checkAndRequestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO)) {
            SyncListener<TokBoxModel> callListener = new SyncListener<TokBoxModel>() {
                @Override
                public void onStart(int requestCode) {
                    showProgressDialog(false, "Calling " + contact.getLocalName());
                }

                @Override
                public void onError(Throwable error, int requestCode) {
                    hideProgressDialog();
                    handleError(error, REQUEST_ID_CALL_USER, true);
                }

                @Override
                public void onSuccess(TokBoxModel tokBoxModel, int requestCode) {
                    hideProgressDialog();
                    // Passes the returned call model and the contact to the calling screen under
                    // the keys "openTalkObject" and "contactObject".
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("openTalkObject", tokBoxModel);
                    bundle.putParcelable("contactObject", contact);
                    ActivityManager.changeActivity(getActivity(), Screens.CALLING_SCREEN, bundle);
                }
            };
            // Sends the contact's id; both callers reach this method only with a non-null id.
            TokBoxSyncManager.callUser(REQUEST_ID_CALL_USER, getActivity(), mHandler, contact.getId(), callListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone, and stops
        // a pending search.
        unbinder.unbind();
        if (mSearchTimer != null) {
            mSearchTimer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the whole fetch and merge.
        fetchContacts();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

}
