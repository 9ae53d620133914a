/*
 * Binds MyMessageActivity's eight view fields to their layout views and sends clicks on the back
 * bar and on the two message rows to the activity's onClick(View). bind looks each id up in turn:
 * findRequiredView fails with the given description if the id is missing from the inflated layout,
 * and castView converts the view to the field's declared type. unbind clears the same eight fields
 * so the activity no longer holds its views. The activity's call to ButterKnife.bind runs bind, so
 * every field stays null until setContentView and that call have run.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been
    // dispatched, so a fast double tap on the back bar calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The red point and the four text views get no listener; they are bound only so the activity
    // can reach them.
    view = finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
    target.mRedPoint = finder.castView(view, R.id.red_point, "field 'mRedPoint'");
    view = finder.findRequiredView(source, R.id.tv_system_theme, "field 'mTvSystemTheme'");
    target.mTvSystemTheme = finder.castView(view, R.id.tv_system_theme, "field 'mTvSystemTheme'");
    view = finder.findRequiredView(source, R.id.tv_system_date, "field 'mTvSystemDate'");
    target.mTvSystemDate = finder.castView(view, R.id.tv_system_date, "field 'mTvSystemDate'");
    view = finder.findRequiredView(source, R.id.rl_system, "field 'mRlSystem' and method 'onClick'");
    target.mRlSystem = finder.castView(view, R.id.rl_system, "field 'mRlSystem'");
    // This row calls the same target method as the back bar; onClick tells the three views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Fields are nulled in the same set that bind filled, so a field added to bind must also be
   * cleared here.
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
