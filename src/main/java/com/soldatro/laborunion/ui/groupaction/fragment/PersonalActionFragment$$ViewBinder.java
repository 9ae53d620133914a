/*
 * Copies the views of a layout into eleven fields of a PersonalActionFragment and clears those
 * fields again. bind looks up each id inside source through the finder, which reports the quoted
 * field name if the view is missing, and then casts the view to the field's declared type. unbind
 * sets the same eleven fields to null, so the fragment keeps no views once its view is torn down.
 * Any field added to one method must be added to the other.
 */
package com.soldatro.laborunion.ui.groupaction.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.laborunion.R;
import com.soldatro.laborunion.ui.expview.MyListView;

/**
 * Typed on T so that a subclass of the fragment can be bound with the same code.
 */
public class PersonalActionFragment$$ViewBinder<T extends PersonalActionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed until it has been
    // cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_step_num, "field 'mTvStepNum'");
    target.mTvStepNum = finder.castView(view, R.id.tv_step_num, "field 'mTvStepNum'");
    view = finder.findRequiredView(source, R.id.tv_ranking, "field 'mTvRanking'");
    target.mTvRanking = finder.castView(view, R.id.tv_ranking, "field 'mTvRanking'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.tv_completeness, "field 'mTvCompleteness'");
    target.mTvCompleteness = finder.castView(view, R.id.tv_completeness, "field 'mTvCompleteness'");
    view = finder.findRequiredView(source, R.id.tv_total_integral, "field 'mTvTotalIntegral'");
    target.mTvTotalIntegral = finder.castView(view, R.id.tv_total_integral, "field 'mTvTotalIntegral'");
    view = finder.findRequiredView(source, R.id.tv_total_distance, "field 'mTvTotalDistance'");
    target.mTvTotalDistance = finder.castView(view, R.id.tv_total_distance, "field 'mTvTotalDistance'");
    // lv_titles and lly_head keep their names as they are declared in the fragment, so the error
    // text quotes those names as well.
    view = finder.findRequiredView(source, R.id.lv_titles, "field 'lv_titles'");
    target.lv_titles = finder.castView(view, R.id.lv_titles, "field 'lv_titles'");
    view = finder.findRequiredView(source, R.id.lly_head, "field 'lly_head'");
    target.lly_head = finder.castView(view, R.id.lly_head, "field 'lly_head'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order that bind set them; nothing here checks whether
    // bind ran first.
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mTvIntegral = null;
    target.mTvStepNum = null;
    target.mTvRanking = null;
    target.mProgress = null;
    target.mTvCompleteness = null;
    target.mTvTotalIntegral = null;
    target.mTvTotalDistance = null;
    target.lv_titles = null;
    target.lly_head = null;
  }
}
