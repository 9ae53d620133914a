/*
 * Binds the views of MyMessageActivity's layout to its fields and sends their clicks to its
 * onClick. bind looks up each id in source, casts the view into the matching field, and gives the
 * back, system-row and remind-row views a debouncing listener. unbind clears the same eight
 * fields. bind needs the layout to be in place already, because every lookup is required.
 */
package com.soldatro.laborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.laborunion.R;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, with a message naming the field and method,
    // so a layout without ll_back fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // The listener only forwards to target.onClick, which chooses the action by view id. The
    // debouncing wrapper drops a second click that arrives while the first one is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The red point and the theme and date texts are bound as plain fields with no listener.
    view = finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
    target.mRedPoint = finder.castView(view, R.id.red_point, "field 'mRedPoint'");
    view = finder.findRequiredView(source, R.id.tv_system_theme, "field 'mTvSystemTheme'");
    target.mTvSystemTheme = finder.castView(view, R.id.tv_system_theme, "field 'mTvSystemTheme'");
    view = finder.findRequiredView(source, R.id.tv_system_date, "field 'mTvSystemDate'");
    target.mTvSystemDate = finder.castView(view, R.id.tv_system_date, "field 'mTvSystemDate'");
    view = finder.findRequiredView(source, R.id.rl_system, "field 'mRlSystem' and method 'onClick'");
    target.mRlSystem = finder.castView(view, R.id.rl_system, "field 'mRlSystem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remind_theme, "field 'mTvRemindTheme'");
    target.mTvRemindTheme = finder.castView(view, R.id.tv_remind_theme, "field 'mTvRemindTheme'");
    view = finder.findRequiredView(source, R.id.tv_remind_date, "field 'mTvRemindDate'");
    target.mTvRemindDate = finder.castView(view, R.id.tv_remind_date, "field 'mTvRemindDate'");
    view = finder.findRequiredView(source, R.id.rl_remind, "field 'mRlRemind' and method 'onClick'");
    target.mRlRemind = finder.castView(view, R.id.rl_remind, "field 'mRlRemind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null. Only the fields are cleared, so listeners
   * already set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.mLlBack = null;
    target.mRedPoint = null;
    target.mTvSystemTheme = null;
    target.mTvSystemDate = null;
    target.mRlSystem = null;
    target.mTvRemindTheme = null;
    target.mTvRemindDate = null;
    target.mRlRemind = null;
  }
}
