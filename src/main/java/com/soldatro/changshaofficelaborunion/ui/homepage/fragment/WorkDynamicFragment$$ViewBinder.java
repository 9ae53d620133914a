/*
 * Finds the recycler view, refresh header and swipe layout of a WorkDynamicFragment by id and
 * assigns them. unbind sets them to null, and the fragment's news callbacks check
 * mSwipeRefreshHeader for null to detect a destroyed view.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class WorkDynamicFragment$$ViewBinder<T extends WorkDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'dynamicRecyclerView'");
    target.dynamicRecyclerView = finder.castView(view, R.id.swipe_target, "field 'dynamicRecyclerView'");
    // This must run before any callback reads the header, because the callbacks treat a null
    // header as a destroyed view.
    view = finder.findRequiredView(source, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
    target.mSwipeRefreshHeader = finder.castView(view, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
    view = finder.findRequiredView(source, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    target.mSwipeToLoad = finder.castView(view, R.id.swipeToLoad, "field 'mSwipeToLoad'");
  }

  @Override
  public void unbind(T target) {
    target.dynamicRecyclerView = null;
    target.mSwipeRefreshHeader = null;
    target.mSwipeToLoad = null;
  }
}
