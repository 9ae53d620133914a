/*
 * Attaches the banner holder's RollPagerView. bind finds the view with id rollPagerView, casts it
 * and stores it in the holder's field, and unbind sets that field back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.jude.rollviewpager.RollPagerView;

public class WorkDynamicAdapter$LoopPictureViewHolder$$ViewBinder<T extends WorkDynamicAdapter.LoopPictureViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, so the field is never left null after
    // a bind.
    view = finder.findRequiredView(source, R.id.rollPagerView, "field 'rollPagerView'");
    target.rollPagerView = finder.castView(view, R.id.rollPagerView, "field 'rollPagerView'");
  }

  @Override public void unbind(T target) {
    target.rollPagerView = null;
  }
}
