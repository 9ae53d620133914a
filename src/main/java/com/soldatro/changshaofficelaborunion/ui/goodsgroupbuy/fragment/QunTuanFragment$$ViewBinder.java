/*
 * Fills the fragment's three view fields from its inflated layout and clears them again. bind must
 * run before any code touches those fields.
 */
package com.soldatro.changshaofficelaborunion.ui.goodsgroupbuy.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.view.SearchEditText;

public class QunTuanFragment$$ViewBinder<T extends QunTuanFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required and cast to the field's type, so a layout missing any of them makes
   * binding fail with a message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'dynamicRecyclerView'");
    target.dynamicRecyclerView = finder.castView(view, R.id.swipe_target, "field 'dynamicRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_eidttext, "field 'search'");
    target.search = finder.castView(view, R.id.search_eidttext, "field 'search'");
    view = finder.findRequiredView(source, R.id.confirmSearch, "field 'confirmSearch'");
    target.confirmSearch = finder.castView(view, R.id.confirmSearch, "field 'confirmSearch'");
  }

  /**
   * Nulling the fields lets the view hierarchy be freed while the fragment object lives on.
   */
  @Override public void unbind(T target) {
    target.dynamicRecyclerView = null;
    target.search = null;
    target.confirmSearch = null;
  }
}
