/*
 * Fills LifeDiscussFragment's list, search field and search button by finding each required view
 * by id and casting it. unbind sets all three back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class LifeDiscussFragment$$ViewBinder<T extends LifeDiscussFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'dynamicRecyclerView'");
    target.dynamicRecyclerView = finder.castView(view, R.id.swipe_target, "field 'dynamicRecyclerView'");
    // The field is bound from the id spelled search_eidttext, so the layout must use that exact
    // id.
    view = finder.findRequiredView(source, R.id.search_eidttext, "field 'search'");
    target.search = finder.castView(view, R.id.search_eidttext, "field 'search'");
    view = finder.findRequiredView(source, R.id.confirmSearch, "field 'confirmSearch'");
    target.confirmSearch = finder.castView(view, R.id.confirmSearch, "field 'confirmSearch'");
  }

  @Override public void unbind(T target) {
    target.dynamicRecyclerView = null;
    target.search = null;
    target.confirmSearch = null;
  }
}
