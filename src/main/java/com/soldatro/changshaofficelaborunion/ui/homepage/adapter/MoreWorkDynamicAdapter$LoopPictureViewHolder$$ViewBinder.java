/*
 * Binds the banner row's view: bind finds the view with id rollPagerView inside source, casts it
 * and stores it in the holder's rollPagerView field; unbind nulls the field so the holder drops
 * the view.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.jude.rollviewpager.RollPagerView;

public class MoreWorkDynamicAdapter$LoopPictureViewHolder$$ViewBinder<T extends MoreWorkDynamicAdapter.LoopPictureViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rollPagerView, "field 'rollPagerView'");
        target.rollPagerView = finder.castView(view, R.id.rollPagerView, "field 'rollPagerView'");
    }

    @Override
    public void unbind(T target) {
        target.rollPagerView = null;
    }
}
