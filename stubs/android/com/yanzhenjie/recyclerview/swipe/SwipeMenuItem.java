/*
 * Small stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), written from the
 * app's calls; only 1.1.4 is served and its API differs.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One menu button: background drawable, text (size in sp, colour), width in px (0 or less: as wide
 * as its text) and height in px (MATCH_PARENT, or 0 or less: as high as the row).
 */
public class SwipeMenuItem {

    private final Context mContext;
    private int mBackgroundRes;
    private Drawable mBackground;
    private String mText;
    private int mTextSize = 16;
    private int mTextColor = 0xFF000000;
    private int mWidth;
    private int mHeight;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        mBackgroundRes = resId;
        mBackground = null;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    Drawable getBackground() {
        if (mBackground == null && mBackgroundRes != 0) {
            mBackground = ContextCompat.getDrawable(mContext, mBackgroundRes);
        }
        return mBackground;
    }

    String getText() {
        return mText;
    }

    int getTextSize() {
        return mTextSize;
    }

    int getTextColor() {
        return mTextColor;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }
}
