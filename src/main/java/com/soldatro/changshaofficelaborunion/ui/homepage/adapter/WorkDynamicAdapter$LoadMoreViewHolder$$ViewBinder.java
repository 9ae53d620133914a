/*
 * Attaches the load-more holder's text view. bind finds the view with id load_more in the holder's
 * item view, casts it and stores it in loadMore, and unbind sets that field back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class WorkDynamicAdapter$LoadMoreViewHolder$$ViewBinder<T extends WorkDynamicAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
  }

  @Override public void unbind(T target) {
    target.loadMore = null;
  }
}
