/*
 * Fills and clears InspectWorkFragment's three view fields. bind finds each required view by id in
 * the given source and casts it to the field's type, and unbind sets the same fields back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class InspectWorkFragment$$ViewBinder<T extends InspectWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is only the text the finder uses to name the field if the view
    // cannot be found.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'dynamicRecyclerView'");
    target.dynamicRecyclerView = finder.castView(view, R.id.swipe_target, "field 'dynamicRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
    target.mSwipeRefreshHeader = finder.castView(view, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
    view = finder.findRequiredView(source, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    target.mSwipeToLoad = finder.castView(view, R.id.swipeToLoad, "field 'mSwipeToLoad'");
  }

  /**
   * Clearing these fields is what the fragment's callbacks detect as a destroyed view.
   */
  @Override public void unbind(T target) {
    target.dynamicRecyclerView = null;
    target.mSwipeRefreshHeader = null;
    target.mSwipeToLoad = null;
  }
}
