/*
 * Hosts a bottom bar whose three menu tabs swap a recent-calls, contacts or settings fragment into
 * R.id.contacts_container, without adding to the back stack. The selected tab index is saved under
 * "position" and restored in onCreate, defaulting to 1. Intents carrying an "activePosition" extra
 * select that tab and set isFromNotification; the launching intent goes through the same path.
 * Permission results are forwarded to whichever fragment is in the container, and back presses go
 * to doubleBack.
 */
package com.talrinix.android.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talrinix.android.R;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.settings.SettingsFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabSelectedListener;

public class ContactsActivity extends BaseActivity {
    /**
     * Attached in onCreate; every tab switch goes through it.
     */
    private BottomBar mBottomBar;

    RecentContactsContainerFragment recentContactsContainerFragment;
    ContactsFragment contactsFragment;
    SettingsFragment settingsFragment;
    boolean doubleBackToExitPressedOnce = false;
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Index of the tab to select on creation. 1 is also the fallback when the saved state lacks
     * the key.
     */
    int activePosition = 1;
    private String TAB_STATE = "position";

    /**
     * Set only when an intent carries activePosition. getBoolean gives false when that intent
     * lacks the flag.
     */
    public boolean isFromNotification = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // Receives the saved state so the bar can restore its own state.
        mBottomBar = BottomBar.attach(this, savedInstanceState);

        if (savedInstanceState != null) {
            activePosition = savedInstanceState.getInt(TAB_STATE, 1);
        }

        // The menu items and listener must exist before selectTabAtPosition is called below.
        setUpBottomBar();

        mBottomBar.selectTabAtPosition(activePosition, true);
        // The launching intent is handled after the saved tab is selected, so a tab named by the
        // intent takes precedence.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // If there is a bundle, try to load data from it
        Bundle bundle = intent.getExtras();
        // Intents without activePosition leave the current tab unchanged.
        if (bundle != null && bundle.containsKey("activePosition")) {
            mBottomBar.selectTabAtPosition(
                    bundle.getInt("activePosition"),
                    true);
            isFromNotification = bundle.getBoolean("isFromNotification");

        }
    }

    public void setUpBottomBar() {
        mBottomBar.setItemsFromMenu(R.menu.bottom_bar_menu, new OnMenuTabSelectedListener() {
            @Override
            public void onMenuItemSelected(@IdRes int menuItemId) {


                switch (menuItemId) {
                    case R.id.recent_item:

                        // Each selection of this tab puts a fresh RecentContactsContainerFragment
                        // in the container.
                        recentContactsContainerFragment = new RecentContactsContainerFragment();
                        replaceFragment(R.id.contacts_container, new RecentContactsContainerFragment(),
                                false, null);
                        break;
                    case R.id.contacts_item:

                        // Created on first selection and reused on later selections, as is the
                        // settings fragment below.
                        if (contactsFragment == null) {
                            contactsFragment = new ContactsFragment();
                        }
                        replaceFragment(R.id.contacts_container, contactsFragment,
                                false, null);
                        break;
                    case R.id.settings_item:

                        if (settingsFragment == null) {
                            settingsFragment = new SettingsFragment();
                        }
                        replaceFragment(R.id.contacts_container, settingsFragment,
                                false, null);
                        break;

                }

            }
        });
        // Matches the default of activePosition.
        mBottomBar.setDefaultTabPosition(1);
        mBottomBar.setActiveTabColor(getResources().getColor(R.color.new_theme_color));
    }


    @Override
    public void replaceFragment(int container, Fragment fragment, boolean isAddTOBackStack,
                                String strBackStackName) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(container, fragment);

        // Every call in this class passes false, so tab switches cannot be undone with the back
        // button.
        if (isAddTOBackStack)
            transaction.addToBackStack(strBackStackName);

        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current index so that onCreate can select it again. The bar also saves its
        // own state.
        outState.putInt(TAB_STATE, mBottomBar.getCurrentTabPosition());
        mBottomBar.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


        if (savedInstanceState != null)
            activePosition = savedInstanceState.getInt(TAB_STATE, 1);


    }

    /**
     * The tabs' fragments ask for permissions through this activity, so the answers are handed on
     * to the fragment showing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment currently in the container receives the result.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contacts_container);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish with BaseActivity's doubleBack handling.
        doubleBack();

    }


}
