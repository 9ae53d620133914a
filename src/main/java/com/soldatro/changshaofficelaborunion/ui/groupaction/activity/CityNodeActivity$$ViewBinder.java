/*
 * Connects a CityNodeActivity to its layout. bind fills the header, name, schedule, progress bar,
 * avatar and list fields from required views found by id, and wires the back view to onClick.
 * unbind nulls all seven fields. Each id must exist in the bound layout, or the lookup fails with
 * a message naming the field.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class CityNodeActivity$$ViewBinder<T extends com.soldatro.changshaofficelaborunion.ui.groupaction.activity.CityNodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // Only the back view gets a listener. Its handler takes no argument, so the tapped view is not
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.node_head, "field 'mNodeHead'");
    target.mNodeHead = finder.castView(view, R.id.node_head, "field 'mNodeHead'");
    view = finder.findRequiredView(source, R.id.node_name, "field 'mNodeName'");
    target.mNodeName = finder.castView(view, R.id.node_name, "field 'mNodeName'");
    view = finder.findRequiredView(source, R.id.node_schedule, "field 'mNodeSchedule'");
    target.mNodeSchedule = finder.castView(view, R.id.node_schedule, "field 'mNodeSchedule'");
    view = finder.findRequiredView(source, R.id.node_total_progress, "field 'mNodeTotalProgress'");
    target.mNodeTotalProgress = finder.castView(view, R.id.node_total_progress, "field 'mNodeTotalProgress'");
    view = finder.findRequiredView(source, R.id.node_avatar, "field 'mNodeAvatar'");
    target.mNodeAvatar = finder.castView(view, R.id.node_avatar, "field 'mNodeAvatar'");
    // The view is cast to the type of the target field. A view of another type under this id would
    // fail the cast here.
    view = finder.findRequiredView(source, R.id.node_recycler, "field 'mNodeRecycler'");
    target.mNodeRecycler = finder.castView(view, R.id.node_recycler, "field 'mNodeRecycler'");
  }

  @Override
  public void unbind(T target) {
    // These are the same fields that bind filled, so no view reference remains in the activity
    // after unbinding.
    target.mLlBack = null;
    target.mNodeHead = null;
    target.mNodeName = null;
    target.mNodeSchedule = null;
    target.mNodeTotalProgress = null;
    target.mNodeAvatar = null;
    target.mNodeRecycler = null;
  }
}
