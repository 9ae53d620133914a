/*
 * Finds the recycler view, refresh header and swipe layout of a ProvinceMainPointFragment by id
 * and stores them in its fields. unbind sets the fields to null, and the fragment's news callbacks
 * test mSwipeRefreshHeader for null to skip view work after that.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class ProvinceMainPointFragment$$ViewBinder<T extends ProvinceMainPointFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'dynamicRecyclerView'");
    target.dynamicRecyclerView = finder.castView(view, R.id.swipe_target, "field 'dynamicRecyclerView'");
    // The header field must accept the found view's type, since castView converts it to the
    // declared field type.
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
