/*
 * Binds the file-list fragment's three views to its fields. For each view id, bind looks the view
 * up as required, casts it to the field's type and stores it in the field named in the message.
 * unbind nulls the same three fields, and the fragment's reply handler tests those fields to tell
 * that the view is gone.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.view.SearchEditText;

public class FileManageFragment$$ViewBinder<T extends FileManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
