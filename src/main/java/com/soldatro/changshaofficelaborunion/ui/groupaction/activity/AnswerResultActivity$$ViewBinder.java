/*
 * Connects an AnswerResultActivity instance to its layout. bind looks up each required view by id
 * and casts it into the matching field. It also attaches click handlers to the back and restart
 * views, and unbind clears the same five fields. bind must run after the layout is set, because
 * every lookup is required and fails if its id is absent.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class AnswerResultActivity$$ViewBinder<T extends com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AnswerResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a failed lookup for this id
    // reports what needed it.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // The debouncing listener collapses a quick burst of taps into one onClick call. That call
    // receives the tapped view so the target can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.do_right, "field 'mDoRight'");
    target.mDoRight = finder.castView(view, R.id.do_right, "field 'mDoRight'");
    view = finder.findRequiredView(source, R.id.do_error, "field 'mDoError'");
    target.mDoError = finder.castView(view, R.id.do_error, "field 'mDoError'");
    view = finder.findRequiredView(source, R.id.undo, "field 'mUndo'");
    target.mUndo = finder.castView(view, R.id.undo, "field 'mUndo'");
    view = finder.findRequiredView(source, R.id.restart, "field 'mRestart' and method 'onClick'");
    target.mRestart = finder.castView(view, R.id.restart, "field 'mRestart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields drops the activity's references to views from the released layout.
    target.mLlBack = null;
    target.mDoRight = null;
    target.mDoError = null;
    target.mUndo = null;
    target.mRestart = null;
  }
}
