/*
 * Looks up the three views a PoliticsLawFragment needs in the bound source and stores them in the
 * fragment's fields. unbind sets the same fields to null, so the fragment keeps no view references
 * after its view is gone.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class PoliticsLawFragment$$ViewBinder<T extends PoliticsLawFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'dynamicRecyclerView'");
    target.dynamicRecyclerView = finder.castView(view, R.id.swipe_target, "field 'dynamicRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_eidttext, "field 'search'");
    target.search = finder.castView(view, R.id.search_eidttext, "field 'search'");
    view = finder.findRequiredView(source, R.id.confirmSearch, "field 'confirmSearch'");
    target.confirmSearch = finder.castView(view, R.id.confirmSearch, "field 'confirmSearch'");
  }

  @Override
  public void unbind(T target) {
    target.dynamicRecyclerView = null;
    target.search = null;
    target.confirmSearch = null;
  }
}
