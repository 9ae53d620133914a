/*
 * Binds the footer holder's loadMore field to the required load_more view in its row, failing with
 * a message naming the field if it is absent, and clears the field on unbind.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class SingleRankingAdapter$LoadMoreViewHolder$$ViewBinder<T extends SingleRankingAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
  }

  @Override
  public void unbind(T target) {
    target.loadMore = null;
  }
}
