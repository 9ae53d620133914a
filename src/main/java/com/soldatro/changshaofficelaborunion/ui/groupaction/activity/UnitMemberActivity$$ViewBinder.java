/*
 * Binds the back row, the member list and the title text to UnitMemberActivity's fields and sends
 * taps on the back row to its onClick. unbind clears the three fields.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class UnitMemberActivity$$ViewBinder<T extends UnitMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The handler takes no view argument, so it is called without one.
        target.onClick();
      }
    });
    // The list and the title get no listener; the activity fills them itself.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mLlBack = null;
    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
