/*
 * Loads images into ImageViews with Glide after canLoad rejects a null context or a destroyed
 * Activity. Avatars are cropped to a circle and use the default avatar both while loading and on
 * error. Other images use one drawable while loading and another on failure.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldatro.changshaofficelaborunion.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Glide图片加载
 */
public class GlideUtil {

    /**
     * 加载圆形头像；加载中和失败时显示默认头像
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Glide.with binds the request to the context's lifecycle; the circle crop is applied to
        // the decoded bitmap before display.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.drawable.p_center_default_avata_nor)
                .error(R.drawable.p_center_default_avata_nor)
                .into(imageView);
    }

    /**
     * 加载新闻图片；加载中和失败时显示默认图
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Unlike the avatar, a failed load shows a different picture from the loading placeholder.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.news_default)
                .error(R.mipmap.news_no_network)
                .into(imageView);
    }

    /**
     * 已销毁的Activity不能再发起加载（Glide会抛出异常）
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Only Activity contexts are checked; other contexts, such as the application, pass, and
        // so does any Activity below API 17.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
