/*
 * Fills PartyActivityFragment's single ListView field, lvAction, from the required view with id
 * lv_actio, and unbind sets it back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class PartyActivityFragment$$ViewBinder<T extends PartyActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_actio, "field 'lvAction'");
    target.lvAction = finder.castView(view, R.id.lv_actio, "field 'lvAction'");
  }

  @Override public void unbind(T target) {
    target.lvAction = null;
  }
}
