/*
 * Binds PersonalCenterAppealActivity's back bar, swipe-menu list and empty-state layout by id. A
 * click on the back bar runs the activity's no-argument onClick through a debouncing listener.
 * unbind clears all three fields.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PersonalCenterAppealActivity$$ViewBinder<T extends PersonalCenterAppealActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if ll_back is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The target method takes no view argument, since only one view is wired to it.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_appeal_list, "field 'rvAppealList'");
    target.rvAppealList = finder.castView(view, R.id.rv_appeal_list, "field 'rvAppealList'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
  }

  @Override public void unbind(T target) {
    target.llBack = null;
    target.rvAppealList = null;
    target.mLlEmpty = null;
  }
}
