/*
 * Tests the first screens of MainActivity, which is built fresh before each test. The policy and
 * terms links start WebViewActivity, and the agree button opens a three-page walkthrough that
 * leads to sign-in. top idles the main looper before reading main_container, so fragment
 * replacements started by clicks are applied before the check.
 */
package com.talrinix.android;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrinix.android.activity.MainActivity;
import com.talrinix.android.common.WebViewActivity;
import com.talrinix.android.login.SignInFragment;
import com.talrinix.android.walkthrough.WalkthroughFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms screen's links and the walkthrough. */
public class OnboardingTest extends AppTestCase {

    /**
     * Rebuilt before each test, so each test begins on the terms screen.
     */
    private MainActivity main;

    @Before
    public void openTermsScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPageUnderTheirTitle() {
        main.findViewById(R.id.textView_policy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The link's intent is replayed into a real WebViewActivity to check both the title it
        // shows and the address its WebView was asked to load.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://legal.example/privacy-policy.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        main.findViewById(R.id.textView_terms).performClick();
        page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Terms of service", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void walkthroughNextStepsThroughThreePagesThenSignIn() {
        main.findViewById(R.id.button_agree).performClick();
        WalkthroughFragment walkthrough = (WalkthroughFragment) top();
        ViewPager pager = walkthrough.getView().findViewById(R.id.pager_walk_through);
        // Agreeing replaces the terms screen with a walkthrough whose pager has three pages, one
        // of which shows heading1.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains(main.getString(R.string.heading1)));

        walkthrough.getView().findViewById(R.id.tv_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        walkthrough.getView().findViewById(R.id.tv_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The walkthrough is still shown on the last page. Only the next tap after it, below,
        // replaces the walkthrough with sign-in.
        assertTrue(top() instanceof WalkthroughFragment);
        walkthrough.getView().findViewById(R.id.tv_next).performClick();
        assertTrue(top() instanceof SignInFragment);
    }

    @Test
    public void skipOpensSignIn() {
        main.findViewById(R.id.button_agree).performClick();
        // Skip leaves the walkthrough from its first page and goes straight to sign-in.
        top().getView().findViewById(R.id.tv_skip).performClick();
        assertTrue(top() instanceof SignInFragment);
    }
}
