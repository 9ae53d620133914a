/*
 * Looks up each view of the detail screen by id in the given source, casts it and stores it in the
 * matching field of the target activity, then attaches click listeners to the back row and the
 * four pull-down rows; unbind clears the same fields. All five listeners forward to the single
 * target.onClick, which tells the views apart by id, so that method and these bindings must name
 * the same ids. bind has to run once the layout is in place, or the required lookups fail.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class AcitonDetailActivity$$ViewBinder<T extends AcitonDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description in its message when the id is absent
   * from the source, and castView fails the same way when the view is not of the field's type, so
   * a layout lacking any of these eighteen ids stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup, so each setOnClickListener below applies to the
    // view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // ButterKnife's debouncing listener filters rapid repeat taps, so a quick double tap does not
    // run the target's handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound as a field only; no listener is attached to it.
    view = finder.findRequiredView(source, R.id.activity_aciton_detail, "field 'activityAcitonDetail'");
    target.activityAcitonDetail = finder.castView(view, R.id.activity_aciton_detail, "field 'activityAcitonDetail'");
    view = finder.findRequiredView(source, R.id.tv_theme, "field 'tvTheme'");
    target.tvTheme = finder.castView(view, R.id.tv_theme, "field 'tvTheme'");
    view = finder.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking'");
    target.tvRanking = finder.castView(view, R.id.tv_ranking, "field 'tvRanking'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
    view = finder.findRequiredView(source, R.id.tv_backgroud, "field 'mTvBackgroud'");
    target.mTvBackgroud = finder.castView(view, R.id.tv_backgroud, "field 'mTvBackgroud'");
    view = finder.findRequiredView(source, R.id.iv_backgroud_pull_down, "field 'mIvBackgroudPullDown'");
    target.mIvBackgroudPullDown = finder.castView(view, R.id.iv_backgroud_pull_down, "field 'mIvBackgroudPullDown'");
    // The click listener goes on this container rather than on the arrow image bound just above
    // it, and the same holds for the way, rule and award-way rows below.
    view = finder.findRequiredView(source, R.id.backgroud_pull_down, "field 'mBackgroudPullDown' and method 'onClick'");
    target.mBackgroudPullDown = finder.castView(view, R.id.backgroud_pull_down, "field 'mBackgroudPullDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_way, "field 'mTvWay'");
    target.mTvWay = finder.castView(view, R.id.tv_way, "field 'mTvWay'");
    view = finder.findRequiredView(source, R.id.iv_way_pull_down, "field 'mIvWayPullDown'");
    target.mIvWayPullDown = finder.castView(view, R.id.iv_way_pull_down, "field 'mIvWayPullDown'");
    view = finder.findRequiredView(source, R.id.way_pull_down, "field 'mWayPullDown' and method 'onClick'");
    target.mWayPullDown = finder.castView(view, R.id.way_pull_down, "field 'mWayPullDown'");
    // Every pull-down row shares the same forwarding pattern, so adding a row means adding its id
    // here and a matching case in the target's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'mTvRule'");
    target.mTvRule = finder.castView(view, R.id.tv_rule, "field 'mTvRule'");
    view = finder.findRequiredView(source, R.id.iv_rule_pull_down, "field 'mIvRulePullDown'");
    target.mIvRulePullDown = finder.castView(view, R.id.iv_rule_pull_down, "field 'mIvRulePullDown'");
    view = finder.findRequiredView(source, R.id.rule_pull_down, "field 'mRulePullDown' and method 'onClick'");
    target.mRulePullDown = finder.castView(view, R.id.rule_pull_down, "field 'mRulePullDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_awardWay, "field 'mTvAwardWay'");
    target.mTvAwardWay = finder.castView(view, R.id.tv_awardWay, "field 'mTvAwardWay'");
    view = finder.findRequiredView(source, R.id.iv_awardWay_pull_down, "field 'mIvAwardWayPullDown'");
    target.mIvAwardWayPullDown = finder.castView(view, R.id.iv_awardWay_pull_down, "field 'mIvAwardWayPullDown'");
    view = finder.findRequiredView(source, R.id.awardWay_pull_down, "field 'mAwardWayPullDown' and method 'onClick'");
    target.mAwardWayPullDown = finder.castView(view, R.id.awardWay_pull_down, "field 'mAwardWayPullDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the activity's field references are cleared here; the listeners set in bind stay attached
   * to the views themselves, and any code reading these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.activityAcitonDetail = null;
    target.tvTheme = null;
    target.tvRanking = null;
    target.tvMsg = null;
    target.ivBanner = null;
    target.mTvBackgroud = null;
    target.mIvBackgroudPullDown = null;
    target.mBackgroudPullDown = null;
    target.mTvWay = null;
    target.mIvWayPullDown = null;
    target.mWayPullDown = null;
    target.mTvRule = null;
    target.mIvRulePullDown = null;
    target.mRulePullDown = null;
    target.mTvAwardWay = null;
    target.mIvAwardWayPullDown = null;
    target.mAwardWayPullDown = null;
  }
}
