/*
 * Small stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), written from the
 * app's calls; no registry serves a version for the support library's ViewPager. The design
 * library's TabLayout does the work.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A tab row bound to a ViewPager: {@link #setViewPager} makes one tab per title; tapping a tab
 * shows its page, and turning the page selects its tab.
 */
public class SlidingTabLayout extends TabLayout {

    /** Up to this many tabs share the width; more tabs scroll. */
    private static final int MAX_FIXED_TABS = 4;

    private TabLayoutOnPageChangeListener mPageListener;
    private ViewPagerOnTabSelectedListener mTabListener;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One tab per title (title i names page i); the current page's tab starts selected. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mTabListener != null) {
            removeOnTabSelectedListener(mTabListener);
        }
        mViewPager = vp;
        removeAllTabs();
        setTabMode(titles.length > MAX_FIXED_TABS ? MODE_SCROLLABLE : MODE_FIXED);
        int current = vp.getCurrentItem();
        for (int i = 0; i < titles.length; i++) {
            addTab(newTab().setText(titles[i]), i == current);
        }
        mPageListener = new TabLayoutOnPageChangeListener(this);
        vp.addOnPageChangeListener(mPageListener);
        mTabListener = new ViewPagerOnTabSelectedListener(vp);
        addOnTabSelectedListener(mTabListener);
    }
}
