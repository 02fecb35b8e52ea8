/*
 * Exercises the call log and the two-page recents screen of ContactsActivity under Robolectric.
 * One test writes rows straight into DataSource and checks the row cap and the missed-call filter.
 * The other tests register a user, open ContactsActivity with the recents pager, and read each
 * ViewPager page through its adapter. The helpers build contacts that differ only by id and name,
 * seed the log in type/contact pairs, and idle the main looper so pages and their RecyclerViews
 * exist before assertions read them.
 */
package com.talrinix.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.calling.OutGoingCallActivity;
import com.talrinix.android.contacts.AllRecentContactsFragment;
import com.talrinix.android.contacts.ContactsActivity;
import com.talrinix.android.contacts.MissedRecentContactsFragment;
import com.talrinix.android.databse.DataSource;
import com.talrinix.android.databse.model.RecentsContactModel;
import com.talrinix.android.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recents tab, and the call log beneath it. */
public class RecentsTest extends AppTestCase {

    /**
     * Every contact built here shares country code +1 and the same number, so rows differ only by
     * id and local name.
     */
    private static Contact contact(String id, String name) {
        Contact contact = new Contact();
        contact.setId(id);
        contact.setLocalName(name);
        contact.setCountryCode("+1");
        contact.setPhoneNumber("2015550124");
        return contact;
    }

    /**
     * Arguments alternate call type then contact, so ("missed_call", a, "incoming_call", b) makes
     * two inserts with third arguments "1000" and "1002" (1000 plus the even index); an odd count
     * makes typesAndContacts[i + 1] read past the end and throw.
     */
    private DataSource log(Object... typesAndContacts) {
        DataSource dataSource = DataSource.getDataSourceInstance(app);
        // The source is opened before inserting and returned still open, so callers can keep
        // inserting and querying on it.
        dataSource.open();
        for (int i = 0; i < typesAndContacts.length; i += 2) {
            dataSource.insertCallInfo((Contact) typesAndContacts[i + 1], (String) typesAndContacts[i], "" + (1000 + i));
        }
        return dataSource;
    }

    @Test
    public void callLogKeepsTheLast100RowsAndFiltersMissedCalls() {
        // One missed call for "a" followed by the 100 calls b0..b99 makes 101 rows, one more than
        // the test expects to be kept.
        DataSource dataSource = log("missed_call", contact("a", "First"));
        for (int i = 0; i < 100; i++) {
            // Even i is incoming and odd i is missed, so b1, b3 ... b99 give exactly 50 missed
            // calls.
            dataSource.insertCallInfo(contact("b" + i, "Other"), i % 2 == 0 ? "incoming_call" : "missed_call", "" + i);
        }
        List<RecentsContactModel> all = dataSource.getListOfAllRecentContacts();
        assertEquals(100, all.size());
        // 100 rows with b0 at index 0 means the "a" row was the one dropped.
        assertEquals("b0", all.get(0).get_id());
        // "a" was a missed call too, so a count of 51 would mean it had survived the cap.
        assertEquals(50, dataSource.getListOfMissedCalls().size());
        assertEquals("missed_call", dataSource.getListOfMissedCalls().get(0).getCallType());
    }

    /**
     * The local user is registered before the activity is built; idling the main looper lets
     * posted work such as page creation finish before the pager is looked up.
     */
    private ViewPager openRecents() throws Exception {
        register("+1", "2015550123", "me");
        Intent intent = new Intent(app, ContactsActivity.class).putExtra("activePosition", 0);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return contacts.findViewById(R.id.viewpager_recents);
    }

    private static Fragment page(ViewPager pager, int position) {
        // The cast needs the adapter to hand back a Fragment for each position.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView rows(Fragment page) {
        // The missed page is read through this same id, so both fragments must use
        // all_recent_contacts_recyclerView.
        return page.getView().findViewById(R.id.all_recent_contacts_recyclerView);
    }

    @Test
    public void emptyLogShowsItsMessageOnBothPages() throws Exception {
        ViewPager pager = openRecents();
        // Page 0 lists all calls and page 1 the missed ones.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("No recent calls", ((TextView) page(pager, 0).getView().findViewById(R.id.textView_empty_recyclerView)).getText().toString());
        pager.setCurrentItem(1);
        // Moving to page 1 and idling makes sure the missed page has a view before its empty
        // message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No missed calls", ((TextView) page(pager, 1).getView().findViewById(R.id.textView_empty_recyclerView)).getText().toString());
    }

    @Test
    public void pagesListNewestFirstAndTapCallsBack() throws Exception {
        // The friend is registered first so it has a server id, and that id is read from
        // UserManager before openRecents registers the local user.
        register("+1", "2015550124", "friend");
        String friendId = UserManager.getUser().getId();
        // The friend's call is logged first and "Nobody" (empty id) second, so "Nobody" in row 0
        // shows the newest entry leads.
        log("incoming_call", contact(friendId, "Friend"), "missed_call", contact("", "Nobody"));
        ViewPager pager = openRecents();
        AllRecentContactsFragment all = (AllRecentContactsFragment) page(pager, 0);
        assertEquals(View.VISIBLE, rows(all).getVisibility());
        assertEquals("Nobody", ((TextView) rows(all).getChildAt(0).findViewById(R.id.textView_recent_contacts_name)).getText().toString());

        // A row with an empty id is expected to give the unable-to-call toast instead of dialing.
        rows(all).getChildAt(0).performClick();
        assertEquals(app.getString(R.string.str_unable_to_call), ShadowToast.getTextOfLatestToast());

        rows(all).getChildAt(1).performClick();
        // Tapping the friend's row asks for RECORD_AUDIO; the test grants it and replays the
        // result with the request code of the last permission request.
        grant(Manifest.permission.RECORD_AUDIO);
        all.getActivity().onRequestPermissionsResult(shadowOf(all.getActivity()).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = waitForStart(all.getActivity(), OutGoingCallActivity.class);
        // The call screen receives the friend's Contact as the contactObject extra.
        assertEquals(friendId, ((Contact) call.getParcelableExtra("contactObject")).getId());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MissedRecentContactsFragment missed = (MissedRecentContactsFragment) page(pager, 1);
        // Only Nobody's missed call appears on page 1; the friend's incoming call is filtered out.
        assertEquals(1, rows(missed).getAdapter().getItemCount());
    }
}
