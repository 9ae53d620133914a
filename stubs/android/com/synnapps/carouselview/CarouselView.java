/*
 * Small stand-in for the CarouselView library (com.synnapps.carouselview), written from the app's
 * calls; the library is not served by any registry.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Swipeable pages of images: a support ViewPager with {@link #setPageCount} pages, each an
 * ImageView filled by the {@link ImageListener}; a tap on a page tells the
 * {@link ImageClickListener} its position.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager mViewPager;
    private int mPageCount;
    private ImageListener mImageListener;
    private ImageClickListener mImageClickListener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Only the pager is added here, with no page indicator and no timed sliding between pages,
        // unlike the library's CarouselView, which shows an indicator and can slide pages on its
        // own.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        refresh();
    }

    public void setImageListener(ImageListener imageListener) {
        mImageListener = imageListener;
        refresh();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        mImageClickListener = imageClickListener;
    }

    /** Builds the pages again (count or image source changed). */
    private void refresh() {
        int current = mViewPager.getCurrentItem();
        mViewPager.setAdapter(new ImagePagerAdapter());
        if (current < mPageCount) {
            mViewPager.setCurrentItem(current, false);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageClickListener != null) {
                        mImageClickListener.onClick(position);
                    }
                }
            });
            container.addView(imageView);
            if (mImageListener != null) {
                mImageListener.setImageForPosition(position, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
