/*
 * Covers the sign-in flow in MainActivity: loading the country list in SignInFragment, validating
 * and submitting a number, and checking the code in CodeConfirmationFragment against the test
 * server. Each test starts from a fresh MainActivity and adds fragments to main_container; top()
 * idles the main looper before reading the current fragment, because fragment transactions commit
 * through posted work. Network steps are awaited with waitFor or waitForStart, and the server
 * keeps the codes it sends so a test can type the right one.
 */
package com.talrinix.android;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrinix.android.activity.MainActivity;
import com.talrinix.android.api.model.login.CountryCodeModel;
import com.talrinix.android.login.CodeConfirmationFragment;
import com.talrinix.android.login.SignInFragment;
import com.talrinix.android.profile.AddProfileActivity;
import com.talrinix.android.services.ServiceSelectionActivity;
import com.talrinix.android.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with a phone number and the code screen. */
public class SignInTest extends AppTestCase {

    /**
     * Rebuilt before each test by openMain.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment top() {
        // Idling first applies pending fragment transactions, so the fragment found is the one
        // most recently added or replaced.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private SignInFragment openSignIn() throws Exception {
        main.addFragment(R.id.main_container, new SignInFragment());
        SignInFragment signIn = (SignInFragment) top();
        Spinner spinner = signIn.getView().findViewById(R.id.spv_country_code);
        // Waiting for the five expected countries means the country list request has finished
        // before the test goes on.
        waitFor(() -> spinner.getAdapter().getCount() == 5);
        return signIn;
    }

    private void submit(SignInFragment signIn, String number) {
        ((EditText) signIn.getView().findViewById(R.id.editText_phone_number)).setText(number);
        // Results of a submit come back later or as a snackbar, so callers wait or read
        // snackbarText.
        signIn.getView().findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void countriesAreSortedAndTheDeviceCountryIsPreselected() throws Exception {
        Spinner spinner = openSignIn().getView().findViewById(R.id.spv_country_code);
        // Australia at index 0 shows the list is sorted by country name.
        assertEquals("Australia", ((CountryCodeModel) spinner.getAdapter().getItem(0)).getCountry());
        assertEquals("United States", ((CountryCodeModel) spinner.getSelectedItem()).getCountry());
    }

    /** Opens sign-in while the server cannot be reached, so the country list fails to load. */
    private SignInFragment openSignInWithoutCountries() throws Exception {
        // Port 0 takes a free loopback port, and closing it at once leaves a port nothing listens
        // on, so requests to BASE_URL fail to connect.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // BASE_URL is static, so it stays pointed at the dead port until a test sets it back.
        Constants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        main.addFragment(R.id.main_container, new SignInFragment());
        SignInFragment signIn = (SignInFragment) top();
        // The failed load shows as a snackbar, which is what this waits for.
        waitFor(() -> snackbarText(main) != null);
        return signIn;
    }

    @Test
    public void retryAfterTheCountryListFailedLoadsIt() throws Exception {
        SignInFragment signIn = openSignInWithoutCountries();
        // The server URL is restored before Retry is tapped so the retried request can succeed.
        Constants.BASE_URL = server.getBaseUrl();
        main.findViewById(R.id.snackbar_action).performClick();
        Spinner spinner = signIn.getView().findViewById(R.id.spv_country_code);
        waitFor(() -> spinner.getAdapter().getCount() == 5);
    }

    @Test
    public void numberTypedBeforeTheCountryListLoadedIsRefused() throws Exception {
        // Without a country list even a well-formed number is refused as invalid.
        submit(openSignInWithoutCountries(), "+44 7400 123456");
        assertEquals(main.getString(R.string.msg_invalid_phone_number), snackbarText(main));
    }

    @Test
    public void emptyAndInvalidNumbersAreRefused() throws Exception {
        SignInFragment signIn = openSignIn();
        submit(signIn, "");
        // An empty field has its own message, separate from the invalid one.
        assertEquals(main.getString(R.string.msg_phone_number_empty), snackbarText(main));
        submit(signIn, "12345");
        assertEquals(main.getString(R.string.msg_invalid_phone_number), snackbarText(main));
        submit(signIn, "0201 555 0123");
        // Neither "12345" nor a number with a leading 0 is accepted as a US number, and both give
        // the invalid message.
        assertEquals(main.getString(R.string.msg_invalid_phone_number), snackbarText(main));
        // No refused submission moves on from sign-in.
        assertTrue(top() instanceof SignInFragment);
    }

    @Test
    public void validNumberRequestsACodeAndShowsTheCodeScreen() throws Exception {
        SignInFragment signIn = openSignIn();
        submit(signIn, "(201) 555-0123");
        waitFor(() -> top() instanceof CodeConfirmationFragment);
        // Brackets, spaces and the dash are stripped: the server saw +1 and 2015550123.
        assertNotNull(server.sentCode("+1", "2015550123"));
        // The code screen shows the number formatted as +1 201-555-0123.
        assertEquals("+1 201-555-0123",
                ((TextView) top().getView().findViewById(R.id.textView_phoneNumber)).getText().toString());
    }

    @Test
    public void numberTypedWithItsCountryCodeIsSentWithoutIt() throws Exception {
        SignInFragment signIn = openSignIn();
        ((EditText) signIn.getView().findViewById(R.id.editText_phone_number)).setText("+44 7400 123456");
        // Idling lets the typed +44 prefix update the spinner, which now selects United Kingdom.
        top();
        Spinner spinner = signIn.getView().findViewById(R.id.spv_country_code);
        assertEquals("United Kingdom", ((CountryCodeModel) spinner.getSelectedItem()).getCountry());
        signIn.getView().findViewById(R.id.button_submit).performClick();
        waitFor(() -> top() instanceof CodeConfirmationFragment);
        // The request carries +44 and the number without its prefix or spaces.
        assertNotNull(server.sentCode("+44", "7400123456"));
    }

    private CodeConfirmationFragment openCodeScreen() throws Exception {
        // Signing in as another number first means the stored user differs from the number being
        // confirmed.
        signIn("+1", "2015550199");
        CodeConfirmationFragment codeScreen = addCodeScreen(main, "+1", "2015550123");
        codeScreen.getView().findViewById(R.id.button_resend_code).performClick();
        // Resend makes the server issue a code for 2015550123, so the test can read it back.
        waitFor(() -> server.sentCode("+1", "2015550123") != null);
        return codeScreen;
    }

    @Test
    public void rightCodeStoresTheUserAndOpensTheProfileOfANewUser() throws Exception {
        CodeConfirmationFragment codeScreen = openCodeScreen();
        EditText code = codeScreen.getView().findViewById(R.id.editText_verification_code);
        String sent = String.valueOf(server.sentCode("+1", "2015550123"));
        code.setText(sent.substring(0, 3));
        // Setting the first three digits gives them dashes in between, e.g. "123" becomes "1-2-3".
        assertEquals(sent.charAt(0) + "-" + sent.charAt(1) + "-" + sent.charAt(2), code.getText().toString());
        // Appending the rest completes the code, which submits it with no button press; this
        // number has no profile yet, so AddProfileActivity opens.
        code.append(sent.substring(3));
        waitForStart(main, AddProfileActivity.class);
        assertEquals("2015550123", UserManager.getUser().getPhoneNumber());
        assertTrue(UserManager.isLoginStep_1Complete());
        assertNotNull(UserManager.getToken());
    }

    @Test
    public void knownUserGoesToServiceSelection() throws Exception {
        // Registering this number first makes it a known user, so the profile screen is skipped.
        register("+1", "2015550123", "me");
        CodeConfirmationFragment codeScreen = openCodeScreen();
        ((EditText) codeScreen.getView().findViewById(R.id.editText_verification_code))
                .setText(String.valueOf(server.sentCode("+1", "2015550123")));
        waitForStart(main, ServiceSelectionActivity.class);
        assertTrue(UserManager.isLoginCompleted());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        CodeConfirmationFragment codeScreen = openCodeScreen();
        int sent = server.sentCode("+1", "2015550123");
        ((EditText) codeScreen.getView().findViewById(R.id.editText_verification_code))
                .setText(String.valueOf(sent == 9999 ? 1000 : sent + 1));
        waitFor(() -> snackbarText(main) != null);
        // The snackbar shows the server's own message text.
        assertEquals("The verification code is not correct", snackbarText(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The stored user is still the one signed in by openCodeScreen, not the number whose code
        // failed.
        assertNotEquals("2015550123", UserManager.getUser().getPhoneNumber());
        assertFalse(main.isFinishing());
    }
}
