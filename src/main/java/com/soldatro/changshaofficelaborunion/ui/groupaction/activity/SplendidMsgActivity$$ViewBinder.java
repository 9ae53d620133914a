/*
 * Binds the back row, the empty-state text, the message list and the write button of the message
 * list screen to the activity's fields. Taps on the back row and the write button go to the
 * activity's onClick, and unbind clears all four fields.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class SplendidMsgActivity$$ViewBinder<T extends SplendidMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The empty-state text and the list get no listener; initData switches between them by
    // visibility.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.rv_msg, "field 'mRvMsg'");
    target.mRvMsg = finder.castView(view, R.id.rv_msg, "field 'mRvMsg'");
    // The write button shares the back row's onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.write_msg, "field 'mWriteMsg' and method 'onClick'");
    target.mWriteMsg = finder.castView(view, R.id.write_msg, "field 'mWriteMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLlBack = null;
    target.mEmpty = null;
    target.mRvMsg = null;
    target.mWriteMsg = null;
  }
}
