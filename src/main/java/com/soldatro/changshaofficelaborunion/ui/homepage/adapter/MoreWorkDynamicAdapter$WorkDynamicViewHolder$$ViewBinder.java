/*
 * Binds the four views of a news row by id from source into the holder's iv, tvTitle, tvCountTime
 * and root fields, in that order, and unbind nulls all four.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class MoreWorkDynamicAdapter$WorkDynamicViewHolder$$ViewBinder<T extends MoreWorkDynamicAdapter.WorkDynamicViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these ids fails here, and the quoted
        // string names the field in that error.
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_count_time, "field 'tvCountTime'");
        target.tvCountTime = finder.castView(view, R.id.tv_count_time, "field 'tvCountTime'");
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field means the holder no longer references the views it was bound to.
        target.iv = null;
        target.tvTitle = null;
        target.tvCountTime = null;
        target.root = null;
    }
}
