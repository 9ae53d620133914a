/*
 * Finds the view with id rollPagerView in the banner row, stores it in the holder's rollPagerView
 * field, and sets the field back to null on unbind. Lookup fails, naming the field, if the view is
 * absent or of another type.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.jude.rollviewpager.RollPagerView;

public class MoreNewsAdapter$LoopPictureViewHolder$$ViewBinder<T extends MoreNewsAdapter.LoopPictureViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rollPagerView, "field 'rollPagerView'");
    target.rollPagerView = finder.castView(view, R.id.rollPagerView, "field 'rollPagerView'");
  }

  @Override public void unbind(T target) {
    target.rollPagerView = null;
  }
}
