/*
 * Connects CurrentImportentNewsActivity's view fields to views found in the source by resource id,
 * and routes taps on the back row to the activity's onClick. bind looks up each view as required
 * and casts it to the field's type. unbind clears the same five fields, so the activity stops
 * holding the views.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

public class CurrentImportentNewsActivity$$ViewBinder<T extends CurrentImportentNewsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // The back row is both stored in mLlBack and given a click listener, so this description
        // names both uses in the error raised if the view is missing.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
        target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
        // DebouncingOnClickListener collapses rapid repeat taps into one doClick. doClick forwards
        // the tapped view so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRvImportentNews'");
        target.mRvImportentNews = finder.castView(view, R.id.swipe_target, "field 'mRvImportentNews'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
        target.mSwipeRefreshHeader = finder.castView(view, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
        view = finder.findRequiredView(source, R.id.swipeToLoad, "field 'mSwipeToLoad'");
        target.mSwipeToLoad = finder.castView(view, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mLlBack = null;
        target.mRvImportentNews = null;
        target.mSwipeRefreshHeader = null;
        target.mSwipeToLoad = null;
    }
}
