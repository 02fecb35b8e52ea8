/*
 * Checks the rules the screens rely on, mostly without any UI: Contact equality, caller lookup and
 * list storage in ContactsManager, number splitting in ContactsSyncHelper, the dashed code field,
 * and the stored logged-in User. Tests that need a session or phonebook rows call register or fill
 * phonebook first; the rest act on the app context directly.
 */
package com.talrinix.android;

import android.widget.EditText;

import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.api.model.incomingcall.CallerDetails;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.common.ContactsSyncHelper;
import com.talrinix.android.common.ObjectSharedPrefManager;
import com.talrinix.android.contacts.ContactsManager;
import com.talrinix.android.user.UserManager;
import com.talrinix.android.utils.AutoAddTextWatcher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules beneath the screens: contact matching and lookups, number clean-up, the code field, storage. */
public class RulesTest extends AppTestCase {

    /**
     * Null ids or names are allowed so tests can build both a phonebook-style entry (name, no id)
     * and a server-style entry (id, no name).
     */
    private static Contact contact(String id, String name, String countryCode, String number) {
        Contact contact = new Contact();
        contact.setId(id);
        contact.setLocalName(name);
        contact.setCountryCode(countryCode);
        contact.setPhoneNumber(number);
        return contact;
    }

    @Test
    public void contactsMatchOnCountryCodeAndNumberOnly() {
        Contact phonebook = contact(null, "Mum", "+1", "2015550124");
        Contact server = contact("id", null, "+1", "2015550124");
        // Name and id differ, yet the two are equal because country code and number match.
        assertEquals(phonebook, server);
        // Equal objects must hash alike, or lookups in hash-based collections would miss them.
        assertEquals(phonebook.hashCode(), server.hashCode());
        // The same digits under +44 are not equal, so the country code takes part in equality.
        assertNotEquals(phonebook, contact(null, "Mum", "+44", "2015550124"));
        List<Contact> stored = new ArrayList<>();
        stored.add(contact(null, "Other", "+1", "2015550100"));
        stored.add(phonebook);
        // indexOf compares with equals, so the server entry finds the phonebook one at index 1.
        assertEquals(1, stored.indexOf(server));
    }

    @Test
    public void callerIsLookedUpByIdIgnoringCaseElseShownAsUnknown() {
        ContactsManager.addContactToList(app, contact("ABC", "Friend", "+1", "2015550124"));
        CallerDetails caller = new CallerDetails();
        caller.setId("abc");
        // Stored as "ABC" and found with "abc".
        assertEquals("Friend", ContactsManager.getContactBasedOnId(caller).getLocalName());
        caller.setId("xyz");
        caller.setPhoneNumber("2015550199");
        caller.setCountryCode("+1");
        // An id with no stored contact gives a placeholder built from the caller's own number.
        Contact unknown = ContactsManager.getContactBasedOnId(caller);
        assertEquals("Unknown Number", unknown.getLocalName());
        assertEquals("0", unknown.getId());
        assertEquals("2015550199", unknown.getPhoneNumber());
    }

    @Test
    public void contactListIsStoredAndAnEmptyOneReadsAsNone() {
        ContactsManager.initWithContactRequest(app, new ContactsRequest());
        // An empty request leaves the list null, while the OrEmptyIfNull getter gives an empty
        // list to callers that want to iterate.
        assertNull(ContactsManager.getContactsList());
        assertTrue(ContactsManager.getContactsListOrEmptyIfNull().isEmpty());
        ContactsManager.addContactToList(app, contact(null, "A", "+1", "1"));
        ContactsManager.replaceContactWithPosition(app, 0, contact(null, "B", "+1", "2"));
        // init reloads the list, so "B" at position 0 with size 1 shows the add and the replace
        // were both kept, with the replace overwriting rather than inserting.
        ContactsManager.init(app);
        assertEquals("B", ContactsManager.getContactsList().get(0).getLocalName());
        assertEquals(1, ContactsManager.getContactsList().size());
    }

    @Test
    public void phonebookNumbersAreSplitIntoCountryCodeAndDigits() throws Exception {
        // The user's +44 is the default for phonebook numbers written without a leading plus.
        register("+44", "2079460018", "me");
        phonebook.add(new String[]{"Intl", "+91 98765 43210"});
        phonebook.add(new String[]{"Local", "(555) 123-4567"});
        List<Contact> contacts = ContactsSyncHelper.fetchAllOrRecentlyAddedContactsFromPhonebook(app);
        assertEquals("+91", contacts.get(0).getCountryCode());
        // "+91 98765 43210" splits into +91 and 9876543210, with spaces dropped.
        assertEquals("9876543210", contacts.get(0).getPhoneNumber());
        assertEquals("+44", contacts.get(1).getCountryCode());
        // "(555) 123-4567" has no leading plus, so it takes the user's +44 and keeps only the
        // digits 5551234567.
        assertEquals("5551234567", contacts.get(1).getPhoneNumber());
    }

    @Test
    public void codeFieldAddsDashesAndCompletesOnceOnTheFourthDigit() {
        EditText code = new EditText(app);
        final int[] completed = new int[1];
        // The int array lets the lambda count completions, since a captured local cannot be
        // reassigned.
        code.addTextChangedListener(new AutoAddTextWatcher(() -> completed[0]++, code, "-", 1, 2, 3));
        for (char digit : "123".toCharArray()) {
            code.append(String.valueOf(digit));
        }
        // A dash follows each of the first three digits, and nothing completes with only three
        // digits.
        assertEquals("1-2-3", code.getText().toString());
        assertEquals(0, completed[0]);
        code.append("4");
        assertEquals("1-2-3-4", code.getText().toString());
        // The fourth digit fires the callback once.
        assertEquals(1, completed[0]);
        code.append("5");
        // A fifth digit is refused and does not fire again.
        assertEquals("1-2-3-4", code.getText().toString());
        assertEquals(1, completed[0]);
        // Deleting index 6 of "1-2-3-4" (length 7) removes the last digit and leaves "1-2-3-"; the
        // next digit completes again, so the count reaches 2.
        code.getText().delete(6, 7);
        code.append("9");
        assertEquals("1-2-3-9", code.getText().toString());
        assertEquals(2, completed[0]);
    }

    @Test
    public void storedUserReadsBackWhole() throws Exception {
        register("+1", "2015550123", "me");
        // register has already stored the user, and this update writes it again with the
        // timestamp.
        UserManager.updateLastContactSyncTimeStamp(app, 1234L);
        // Reading straight from shared preferences under UserManager's key skips the in-memory
        // user, so each field checked below must survive storage.
        User read = (User) ObjectSharedPrefManager.getObjectSPManager().readObject(app, UserManager.SHARED_PREFS_LOGGED_IN_USER, User.class);
        assertEquals(UserManager.getUser().getId(), read.getId());
        assertEquals(UserManager.getToken(), read.getToken());
        assertEquals(UserManager.getExpiry(), read.getExpiry());
        assertEquals(1234L, read.getLastContactSyncTimeStamp());
        assertTrue(read.isLoginStepOneCompleted() && read.isLoginStepTwoCompleted());
        assertEquals("me", read.getUserName());
        assertFalse(read.getAccessToken() == null);
    }
}
