/*
 * Binds the activity ListView with id lv_actio to the fragment's lvAction field as a required
 * view. unbind nulls that field so the fragment's reply handler can tell the view is gone.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class GroupactionFragment$$ViewBinder<T extends GroupactionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_actio, "field 'lvAction'");
    target.lvAction = finder.castView(view, R.id.lv_actio, "field 'lvAction'");
  }

  @Override
  public void unbind(T target) {
    target.lvAction = null;
  }
}
