/*
 * Connects a GroupMemberActivity to its layout. bind stores the back view and the recycler found
 * by id, and gives back a debounced click listener that calls onClick. unbind nulls both fields.
 * Each id must be present in the bound layout.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class GroupMemberActivity$$ViewBinder<T extends com.soldatro.changshaofficelaborunion.ui.groupaction.activity.GroupMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // The handler passes no view because back is the only clickable view bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mLlBack = null;
    target.mRecyclerView = null;
  }
}
