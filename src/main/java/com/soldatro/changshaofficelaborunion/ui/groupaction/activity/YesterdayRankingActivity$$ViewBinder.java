/*
 * Connects the views of the ranking layout to the matching fields of a YesterdayRankingActivity
 * and routes taps on the back row to its onClick. bind finds each required view by id in source
 * and casts it to the field's type; unbind sets every one of those fields back to null. Layout
 * inflation must come before bind, which the activity does with setContentView first.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class YesterdayRankingActivity$$ViewBinder<T extends YesterdayRankingActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup description names both the field and the onClick method, because the back row is
    // bound to both.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // The debouncing listener drops rapid repeated taps before it forwards the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_yesterday_ranking, "field 'mRvYesterdayRanking'");
    target.mRvYesterdayRanking = finder.castView(view, R.id.rv_yesterday_ranking, "field 'mRvYesterdayRanking'");
    view = finder.findRequiredView(source, R.id.ll_my_ranking, "field 'mLlMyRanking'");
    target.mLlMyRanking = finder.castView(view, R.id.ll_my_ranking, "field 'mLlMyRanking'");
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // mView is a plain View, so no castView step is needed.
    target.mView = view;
    view = finder.findRequiredView(source, R.id.iv_my_avatar, "field 'mIvMyAvatar'");
    target.mIvMyAvatar = finder.castView(view, R.id.iv_my_avatar, "field 'mIvMyAvatar'");
    view = finder.findRequiredView(source, R.id.tv_my_name, "field 'mTvMyName'");
    target.mTvMyName = finder.castView(view, R.id.tv_my_name, "field 'mTvMyName'");
    view = finder.findRequiredView(source, R.id.tv_my_compony, "field 'mTvMyCompony'");
    target.mTvMyCompony = finder.castView(view, R.id.tv_my_compony, "field 'mTvMyCompony'");
    view = finder.findRequiredView(source, R.id.tv_my_ranking, "field 'mTvMyRanking'");
    target.mTvMyRanking = finder.castView(view, R.id.tv_my_ranking, "field 'mTvMyRanking'");
    // The title view is bound here, and the activity sets its text for either the personal mode or
    // the team mode.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_yesterday_ranking, "field 'tvYesterdayRanking'");
    target.tvYesterdayRanking = finder.castView(view, R.id.tv_yesterday_ranking, "field 'tvYesterdayRanking'");
  }

  /**
   * Releases each view reference that bind stored so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mLlBack = null;
    target.mRvYesterdayRanking = null;
    target.mLlMyRanking = null;
    target.mView = null;
    target.mIvMyAvatar = null;
    target.mTvMyName = null;
    target.mTvMyCompony = null;
    target.mTvMyRanking = null;
    target.mTitle = null;
    target.tvYesterdayRanking = null;
  }
}
