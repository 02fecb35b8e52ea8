/*
 * Runs a three-page onboarding pager. It builds page data from drawable and string resources,
 * feeds it to a WalkThroughPagerAdapter, and keeps three dot indicators in step with the selected
 * page. A Next tap advances one page. Next on the last page, or a Skip tap on any page, hands over
 * to SignInFragment in the main container. Swipe callbacks and Next taps both read and write
 * currentPage, so the two paths agree on which page is showing.
 */
package com.talrinix.android.walkthrough;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.login.SignInFragment;

import java.util.ArrayList;
import java.util.List;

public class WalkthroughFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    @BindView(R.id.tv_skip)
    protected TextView skip;
    @BindView(R.id.tv_next)
    protected TextView next;
    @BindView(R.id.iv_dot_0)
    protected ImageView dot0;
    @BindView(R.id.iv_dot_1)
    protected ImageView dot1;
    @BindView(R.id.iv_dot_2)
    protected ImageView dot2;
    @BindView(R.id.pager_walk_through)
    protected ViewPager pagerWalkThrough;
    private List<WalkThrough> walkThroughList;
    /**
     * Index of the shown page, 0 to 2; it is set to 3 once Next finishes the last page, and no
     * Next case matches 3.
     */
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.walkthrough_layout, container, false);
        // Fills the @BindView fields; this must happen before onViewCreated touches skip, next or
        // the pager.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must exist before initViewPager hands it to the adapter, so this order matters.
        initWalkThroughList();
        initViewPager();
        skip.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    private void initWalkThroughList() {
        // The order of the adds fixes each page's position, which onClick and onPageSelected
        // assume is 0, 1, 2.
        walkThroughList = new ArrayList<>();
        walkThroughList.add(new WalkThrough(R.drawable.ic_walk_1, getString(R.string.heading1),
                getString(R.string.subheading1)));
        walkThroughList.add(new WalkThrough(R.drawable.ic_walk_2, getString(R.string.heading2),
                getString(R.string.subheading2)));
        walkThroughList.add(new WalkThrough(R.drawable.ic_walk_3, getString(R.string.heading3),
                getString(R.string.subheading3)));
    }

    private void initViewPager() {
        WalkThroughPagerAdapter pagerAdapter = new WalkThroughPagerAdapter(getContext(), walkThroughList);
        pagerWalkThrough.setAdapter(pagerAdapter);
        pagerWalkThrough.setCurrentItem(0);
        // A limit of 3 is more than the two neighbours any page has, so all three pages stay built
        // while swiping.
        pagerWalkThrough.setOffscreenPageLimit(3);
        // Registering this listener lets swipes update the dots and currentPage, not just Next
        // taps.
        pagerWalkThrough.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                addFragment(R.id.main_container, new SignInFragment(), null);
                break;
            case R.id.tv_next:
                // Example: on page 1, Next moves to page 2; on page 2, Next sets currentPage to 3
                // and opens sign-in, so any further Next tap matches no case.
                switch (currentPage) {
                    case 0:
                        viewPagerTransaction(1);
                        break;
                    case 1:
                        viewPagerTransaction(2);
                        break;
                    case 2:
                        currentPage = 3;
                        addFragment(R.id.main_container, new SignInFragment(), null);
                        break;
                }
                break;
        }
    }

    private void viewPagerTransaction(int position) {
        pagerWalkThrough.setCurrentItem(position);
        // Updates the dots directly as well as moving the pager, so the indicators and currentPage
        // change without relying on the listener callback.
        onPageSelected(position);
        currentPage = position;
    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 still set currentPage but leave every dot unchanged.
        currentPage = position;
        switch (position) {
            case 0:
                // Exactly one dot gets the selected drawable and the other two are reset, so an
                // earlier selection never lingers.
                dot0.setBackground(getResources().getDrawable(R.drawable.selecteditem_dot));
                dot1.setBackground(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                dot2.setBackground(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                break;
            case 1:
                dot0.setBackground(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                dot1.setBackground(getResources().getDrawable(R.drawable.selecteditem_dot));
                dot2.setBackground(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                break;
            case 2:
                dot0.setBackground(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                dot1.setBackground(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                dot2.setBackground(getResources().getDrawable(R.drawable.selecteditem_dot));
                break;
        }
    }

    /**
     * Required by OnPageChangeListener; scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
