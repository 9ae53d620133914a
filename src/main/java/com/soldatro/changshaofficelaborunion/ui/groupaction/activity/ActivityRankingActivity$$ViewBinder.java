/*
 * Connects ActivityRankingActivity's annotated view fields to views in its content layout by ID,
 * and sends taps on the personal tab, group tab and back view to the activity's single onClick
 * handler. The recycler view and empty-state text are bound without listeners, and unbind clears
 * all five fields.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class ActivityRankingActivity$$ViewBinder<T extends ActivityRankingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the ID is absent from the layout, so
    // each of these views must exist in activity_ranking.
    view = finder.findRequiredView(source, R.id.personal, "field 'mPersonal' and method 'onClick'");
    target.mPersonal = finder.castView(view, R.id.personal, "field 'mPersonal'");
    // The debouncing listener drops a rapid repeat tap, so a double tap on a tab starts only one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group, "field 'mGroup' and method 'onClick'");
    target.mGroup = finder.castView(view, R.id.group, "field 'mGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list and empty-state views are only shown and hidden by the activity, so they get no
    // listener.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the activity no longer holds these views once it is unbound.
    target.mPersonal = null;
    target.mGroup = null;
    target.mLlBack = null;
    target.mRecyclerView = null;
    target.mEmpty = null;
  }
}
