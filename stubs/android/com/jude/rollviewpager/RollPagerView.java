/*
 * Small stand-in for the RollViewPager library (com.jude.rollviewpager), written from the app's
 * calls; the library is not served by any registry.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Banner pager: a support {@link ViewPager} filling this view that turns to the next page every
 * few seconds (back to the first after the last) while attached and not touched, with an optional
 * {@link HintView} along the bottom edge. The hint view gets {@code initView(count, gravity)}
 * whenever the adapter is set or its data change, and {@code setCurrent(page)} on every page
 * change. {@code setHintView(null)} shows no hints.
 */
public class RollPagerView extends RelativeLayout {

    private static final int PLAY_DELAY = 3000;
    /** Where the hint view puts its hints: 1 = centre (0 = left, 2 = right). */
    private static final int HINT_GRAVITY = 1;

    private final ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private HintView mHintView;
    private boolean mTouching;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            startPlay();
        }

        @Override
        public void onInvalidated() {
            initHint();
            startPlay();
        }
    };

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1 && !mTouching) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            startPlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null) {
                    mHintView.setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        mViewPager.setAdapter(adapter);
        initHint();
        startPlay();
    }

    /** Shows hint (a View) along the bottom edge in place of the one before; null shows none. */
    public void setHintView(HintView hint) {
        if (mHintView instanceof View) {
            removeView((View) mHintView);
        }
        mHintView = hint;
        if (hint instanceof View) {
            View view = (View) hint;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(view, lp);
        }
        initHint();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void initHint() {
        if (mHintView == null) {
            return;
        }
        int count = getCount();
        mHintView.initView(count, HINT_GRAVITY);
        if (count > 0) {
            mHintView.setCurrent(Math.min(mViewPager.getCurrentItem(), count - 1));
        }
    }

    private void startPlay() {
        removeCallbacks(mNextPage);
        if (getCount() > 1 && getWindowToken() != null) {
            postDelayed(mNextPage, PLAY_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                removeCallbacks(mNextPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                startPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
