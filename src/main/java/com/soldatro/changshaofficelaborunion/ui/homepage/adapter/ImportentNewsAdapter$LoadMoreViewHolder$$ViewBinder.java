/*
 * Binds the load-more footer's view with id load_more into the holder's loadMore field, and clears
 * that field on unbind. findRequiredView and castView fail with the quoted field name when the
 * view is missing or has the wrong type.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class ImportentNewsAdapter$LoadMoreViewHolder$$ViewBinder<T extends ImportentNewsAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
    // castView turns the plain View into the field's TextView type, reusing the same id and field
    // description for its error message.
    target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
  }

  @Override public void unbind(T target) {
    // Nulling the field lets the holder drop its reference to the footer view.
    target.loadMore = null;
  }
}
