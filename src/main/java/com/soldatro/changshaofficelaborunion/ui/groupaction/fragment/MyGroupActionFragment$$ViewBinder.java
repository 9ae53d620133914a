/*
 * Connects a MyGroupActionFragment to the views in its layout. bind casts ten views, found by id,
 * into the target's fields. It also gives the ll_group_personnel, ll_yesterday_ranking and ll_city
 * rows click listeners that all forward to the target's single onClick method, which tells them
 * apart by view id. unbind only sets the ten fields back to null and leaves the listeners on the
 * views.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class MyGroupActionFragment$$ViewBinder<T extends MyGroupActionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, so a failed lookup or cast can be reported against
    // the right member.
    view = finder.findRequiredView(source, R.id.group_avatar, "field 'mGroupAvatar'");
    target.mGroupAvatar = finder.castView(view, R.id.group_avatar, "field 'mGroupAvatar'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_today_ranking, "field 'mTvTodayRanking'");
    target.mTvTodayRanking = finder.castView(view, R.id.tv_today_ranking, "field 'mTvTodayRanking'");
    // This row is both stored in a field and wired to onClick, which is why its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.ll_group_personnel, "field 'mLlGroupPersonnel' and method 'onClick'");
    target.mLlGroupPersonnel = finder.castView(view, R.id.ll_group_personnel, "field 'mLlGroupPersonnel'");
    // DebouncingOnClickListener keeps a quick second tap from calling onClick a second time. The
    // listener captures target, so clicks reach the fragment that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_yesterday_ranking, "field 'mLlYesterdayRanking' and method 'onClick'");
    target.mLlYesterdayRanking = finder.castView(view, R.id.ll_yesterday_ranking, "field 'mLlYesterdayRanking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city_status, "field 'mTvCityStatus'");
    target.mTvCityStatus = finder.castView(view, R.id.tv_city_status, "field 'mTvCityStatus'");
    // ll_city is wired like the other two rows, even though onClick does nothing for its id.
    view = finder.findRequiredView(source, R.id.ll_city, "field 'mLlCity' and method 'onClick'");
    target.mLlCity = finder.castView(view, R.id.ll_city, "field 'mLlCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lv_titles and lly_head take no listener here; the fragment sets up list item clicks itself
    // once data arrives.
    view = finder.findRequiredView(source, R.id.lv_titles, "field 'lv_titles'");
    target.lv_titles = finder.castView(view, R.id.lv_titles, "field 'lv_titles'");
    view = finder.findRequiredView(source, R.id.lly_head, "field 'lly_head'");
    target.lly_head = finder.castView(view, R.id.lly_head, "field 'lly_head'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, so the fragment's callbacks can use a null field as a sign that
    // the view has been destroyed.
    target.mGroupAvatar = null;
    target.mGroupName = null;
    target.mTvIntegral = null;
    target.mTvTodayRanking = null;
    target.mLlGroupPersonnel = null;
    target.mLlYesterdayRanking = null;
    target.mTvCityStatus = null;
    target.mLlCity = null;
    target.lv_titles = null;
    target.lly_head = null;
  }
}
