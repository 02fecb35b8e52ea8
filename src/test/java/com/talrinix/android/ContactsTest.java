/*
 * Checks the contacts tab against a phonebook of three entries written in different number
 * formats: matching against registered users, sorting, search, invites, calls and the settings
 * tab. Before each test, two accounts are registered on the server with the second left signed in,
 * READ_CONTACTS is granted and the phonebook is filled. openContacts builds ContactsActivity and
 * waits until the list has loaded and the server's registration data has been applied, which the
 * other tests rely on.
 */
package com.talrinix.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.roughike.bottombar.BottomBar;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.calling.OutGoingCallActivity;
import com.talrinix.android.contacts.ContactsActivity;
import com.talrinix.android.contacts.ContactsFragment;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.databse.DataSource;
import com.talrinix.android.databse.model.RecentsContactModel;
import com.talrinix.android.profile.AddProfileActivity;
import com.talrinix.android.services.ServiceSelectionActivity;
import com.talrinix.android.settings.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab with its sync, search and call, and the settings tab. */
public class ContactsTest extends AppTestCase {

    private ContactsActivity contacts;

    @Before
    public void signInWithAPhonebook() throws Exception {
        // Registering "me" last leaves that account signed in; "friend" only needs to exist on the
        // server.
        register("+1", "2015550124", "friend");
        register("+1", "2015550123", "me");
        grant(Manifest.permission.READ_CONTACTS);
        // The numbers use dashes, brackets and a UK prefix; "+1 (201) 555-0124" must still match
        // the registered friend.
        phonebook.add(new String[]{"Zed", "+1 201-555-0177"});
        phonebook.add(new String[]{"Friend", "+1 (201) 555-0124"});
        phonebook.add(new String[]{"amy", "+44 20 7946 0018"});
    }

    private RecyclerView list() {
        return contacts.findViewById(R.id.contacts_recyclerView);
    }

    /**
     * Reads the names of the row views currently laid out, not the adapter's items, so it reflects
     * only the rows on screen.
     */
    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.textView_contacts_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // Returns null when the name is not shown, because indexOf gives -1 and getChildAt returns
        // null for an out-of-range index.
        return list().getChildAt(shownNames().indexOf(name));
    }

    private void openContacts() throws Exception {
        contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // Friend's invite panel turning GONE shows that the registration lookup has come back, not
        // just the phonebook read.
        waitFor(() -> list().getAdapter() != null && list().getChildCount() == 3
                && row("Friend").findViewById(R.id.linear_invite_contact).getVisibility() == View.GONE);
    }

    @Test
    public void firstRunUploadsThePhonebookAndMarksRegisteredUsers() throws Exception {
        openContacts();
        // The order ignores case: "amy" sorts before "Friend", where plain character order would
        // put it last.
        assertEquals(Arrays.asList("amy", "Friend", "Zed"), shownNames());
        assertEquals(View.VISIBLE, row("Zed").findViewById(R.id.linear_invite_contact).getVisibility());
        assertEquals(View.VISIBLE, row("Friend").findViewById(R.id.imageView_spotify_status).getVisibility());
        // Finds Friend in the manager's list using a contact that holds only a country code and a
        // number.
        Contact friend = ContactsManager.getContactsList().get(ContactsManager.getContactsList().indexOf(byNumber("+1", "2015550124")));
        assertTrue(friend.isTracked());
        assertEquals("friend", friend.getUserName());
        // The UK entry sorts first, and its country code "+44" was split from the raw number.
        assertEquals("+44", ContactsManager.getContactsList().get(0).getCountryCode());
    }

    @Test
    public void refreshSendsOnlyNewContacts() throws Exception {
        openContacts();
        // Registering bob switches the signed-in account, so "me" is registered again to sign back
        // in.
        register("+1", "2015550188", "bob");
        register("+1", "2015550123", "me");
        phonebook.add(new String[]{"Bob", "+1 201 555 0188"});
        SwipeRefreshLayout refresh = contacts.findViewById(R.id.swipeRefreshLayout);
        ContactsFragment fragment = (ContactsFragment) contacts.getSupportFragmentManager().findFragmentById(R.id.contacts_container);
        // Calls the swipe handler directly. Four contacts in the manager afterwards means Bob was
        // added without duplicating the three already known, and the spinner is off once the
        // refresh ends.
        fragment.onRefresh();
        waitFor(() -> list().getChildCount() == 4 && row("Bob").findViewById(R.id.linear_invite_contact).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("amy", "Bob", "Friend", "Zed"), shownNames());
        assertEquals(4, ContactsManager.getContactsList().size());
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void searchShowsMatchingContactsAfterAPause() throws Exception {
        openContacts();
        ((EditText) contacts.findViewById(R.id.edittext_search_contacts)).setText("fr");
        // Right after typing, the adapter still holds all three contacts. The filter is applied
        // only after a delay, which waitFor then waits out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list().getAdapter().getItemCount());
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        // One more idle lets the list lay out the filtered row before the names are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Friend"), shownNames());
    }

    @Test
    public void searchResultsAreSortedByName() throws Exception {
        // With Bev and Ben added there are five entries. "e" matches four of them by contained
        // text, leaving out "amy", and the result is sorted with "Ben" before "Bev".
        phonebook.add(new String[]{"Bev", "+1 201-555-0178"});
        phonebook.add(new String[]{"Ben", "+1 201-555-0179"});
        contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 5);
        ((EditText) contacts.findViewById(R.id.edittext_search_contacts)).setText("e");
        waitFor(() -> list().getAdapter().getItemCount() == 4 && list().getChildCount() == 4);
        assertEquals(Arrays.asList("Ben", "Bev", "Friend", "Zed"), shownNames());
    }

    @Test
    public void searchPredicateMatchesStartIgnoringCaseOrContainedText() {
        ContactsFragment fragment = new ContactsFragment();
        // "an" matches "Anna" at its start regardless of case and "Joan" as contained text. It
        // does not match "JOAN", where the contained match is case sensitive and the start does
        // not match. An empty query matches everything.
        assertTrue(fragment.searchList("an").apply(named("Anna")));
        assertTrue(fragment.searchList("an").apply(named("Joan")));
        assertTrue(!fragment.searchList("an").apply(named("JOAN")));
        assertTrue(fragment.searchList("").apply(named("Zed")));
    }

    @Test
    public void unregisteredContactIsInvited() throws Exception {
        openContacts();
        // An unregistered row opens a chooser around an ACTION_SEND intent whose text carries the
        // app's store listing ID.
        row("Zed").performClick();
        Intent chooser = shadowOf(contacts).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.talrinix.android"));
    }

    @Test
    public void callingARegisteredContactOpensTheCallScreenAndLogsTheCall() throws Exception {
        openContacts();
        row("Friend").performClick();
        // Calling first asks for RECORD_AUDIO. The grant and the result callback are fed in by
        // hand, then waitForStart skips any other start.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.RECORD_AUDIO);
        contacts.onRequestPermissionsResult(shadowOf(contacts).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = waitForStart(contacts, OutGoingCallActivity.class);
        assertEquals("Friend", ((Contact) call.getParcelableExtra("contactObject")).getLocalName());

        OutGoingCallActivity screen = Robolectric.buildActivity(OutGoingCallActivity.class, call).setup().get();
        assertEquals("Friend", ((TextView) screen.findViewById(R.id.outgoing_call_caller_name)).getText().toString());
        DataSource dataSource = DataSource.getDataSourceInstance(app);
        dataSource.open();
        // Once the call screen is set up, the first entry of the recents log is the outgoing call,
        // stored with the contact's local name.
        RecentsContactModel logged = dataSource.getListOfAllRecentContacts().get(0);
        assertEquals("outgoing_call", logged.getCallType());
        assertEquals("Friend", logged.getLocalName());
    }

    @Test
    public void settingsTabOpensProfileAndMusicServicesFromSettings() throws Exception {
        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class).setup();
        contacts = controller.get();
        waitFor(() -> list().getChildCount() == 3);
        ViewGroup content = contacts.findViewById(android.R.id.content);
        // The bottom bar is found by position, as the second child of the content view's first
        // child; tab index 2 opens the settings fragment.
        BottomBar bar = (BottomBar) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity checks that the settings tab is still the one shown afterwards.
        contacts = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contacts.getSupportFragmentManager().findFragmentById(R.id.contacts_container) instanceof SettingsFragment);

        contacts.findViewById(R.id.textView_edit_profile).performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(AddProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("from_settings", false));
        contacts.findViewById(R.id.textView_music_services).performClick();
        // Music services are opened for a result, while the profile screen is a plain start; both
        // carry from_settings set to true.
        Intent services = shadowOf(contacts).getNextStartedActivityForResult().intent;
        assertEquals(ServiceSelectionActivity.class.getName(), services.getComponent().getClassName());
        assertTrue(services.getBooleanExtra("from_settings", false));
    }

    private static Contact named(String name) {
        Contact contact = new Contact();
        contact.setLocalName(name);
        return contact;
    }

    private static Contact byNumber(String countryCode, String number) {
        Contact contact = new Contact();
        contact.setCountryCode(countryCode);
        contact.setPhoneNumber(number);
        return contact;
    }
}
