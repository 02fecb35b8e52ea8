/*
 * Adapts a list of WalkThrough items for a ViewPager, inflating one page per position on demand
 * and filling its image, heading and subheading from the item. instantiateItem returns the page
 * view itself as the key object. That is why isViewFromObject compares by identity and destroyItem
 * casts the object back to a View to remove it.
 */
package com.talrinix.android.walkthrough;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrinix.android.R;

import java.util.List;

/**
 * One walkthrough page per item: its image, heading and subheading.
 */
public class WalkThroughPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<WalkThrough> walkThroughList;

    public WalkThroughPagerAdapter(Context context, List<WalkThrough> walkThroughList) {
        this.context = context;
        this.walkThroughList = walkThroughList;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so a changed list needs notifyDataSetChanged for the
        // pager to notice.
        return walkThroughList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because addView below adds the page to the container.
        View page = LayoutInflater.from(context).inflate(R.layout.walkthrough_page, container, false);
        WalkThrough walkThrough = walkThroughList.get(position);
        ((ImageView) page.findViewById(R.id.imageView_walkthrough)).setImageResource(walkThrough.getResId());
        ((TextView) page.findViewById(R.id.textView_heading)).setText(walkThrough.getHeading());
        ((TextView) page.findViewById(R.id.textView_subheading)).setText(walkThrough.getSubHeading());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
