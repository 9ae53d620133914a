/*
 * Attaches the fragment's three views from its root view. The RecyclerView comes from id
 * swipe_target, the refresh header from swipe_refresh_header, and the SwipeToLoadLayout from
 * swipeToLoad.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

public class AllopatryConsultFragment$$ViewBinder<T extends AllopatryConsultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'dynamicRecyclerView'");
    // Each lookup throws if the id is missing, and the cast throws if the view has another type.
    target.dynamicRecyclerView = finder.castView(view, R.id.swipe_target, "field 'dynamicRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
    target.mSwipeRefreshHeader = finder.castView(view, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'");
    view = finder.findRequiredView(source, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    target.mSwipeToLoad = finder.castView(view, R.id.swipeToLoad, "field 'mSwipeToLoad'");
  }

  /**
   * The fragment's onDestroyView reaches this through ButterKnife.unbind. Its network callbacks
   * treat a null mSwipeRefreshHeader as a sign that the view is gone.
   */
  @Override public void unbind(T target) {
    target.dynamicRecyclerView = null;
    target.mSwipeRefreshHeader = null;
    target.mSwipeToLoad = null;
  }
}
