/*
 * Connects PowerQueryActivity1 to its inflated layout. bind looks up five views by resource id,
 * casts each to its field's type and assigns it. It also routes clicks on the back row to the
 * activity's onClick. unbind later clears those same five fields so the activity no longer holds
 * the views. Every lookup is required, so bind must run after the content view is set, or a
 * missing id fails the bind.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

public class PowerQueryActivity1$$ViewBinder<T extends PowerQueryActivity1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // The debouncing listener drops clicks that arrive in quick succession, so one fast double tap
    // cannot finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is bound from swipe_target, the id SwipeToLoadLayout uses for its scrolling child.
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
