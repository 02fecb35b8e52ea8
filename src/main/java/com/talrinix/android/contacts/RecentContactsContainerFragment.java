/*
 * Builds the recents screen. It inflates the layout, binds the tab bar and the pager with
 * ButterKnife, and fills the pager from the recents_tabs string array. Page 0 shows all calls and
 * every other position shows missed calls, and the tab bar takes its tabs and titles from the
 * pager. The pages live in the child fragment manager, so permission results that reach this
 * fragment are passed on to each of them.
 */
package com.talrinix.android.contacts;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrinix.android.R;
import com.talrinix.android.common.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Recents tab: all calls and missed calls, two pages under tabs.
 */
public class RecentContactsContainerFragment extends BaseFragment {

    @BindView(R.id.tabs_recents)
    protected TabLayout mRecentsTabLayout;

    @BindView(R.id.viewpager_recents)
    protected ViewPager mRecentsViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_recent_contacts_container, container, false);
        // Binding has to come before the pager and the tab bar are touched, because both fields
        // stay null until then.
        ButterKnife.bind(this, mRootView);
        final String[] titles = getResources().getStringArray(R.array.recents_tabs);
        mRecentsViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the missed-calls page; with two titles that is
                // position 1.
                return position == 0 ? new AllRecentContactsFragment() : new MissedRecentContactsFragment();
            }

            @Override
            public int getCount() {
                // The string array sets the page count, while getItem builds only the two page
                // types.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager makes one tab per pager page, each titled by getPageTitle.
        mRecentsTabLayout.setupWithViewPager(mRecentsViewPager);
        return mRootView;
    }

    /** Hands a permission answer on to the pages, which asked through the activity. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every child fragment gets every result; nothing is filtered by request code here.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
