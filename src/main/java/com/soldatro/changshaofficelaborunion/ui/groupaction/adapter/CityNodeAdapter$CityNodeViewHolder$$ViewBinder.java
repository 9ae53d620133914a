/*
 * Binds each annotated view field of a CityNodeAdapter row holder to the child view with the
 * matching id, and clears the fields again on unbind. All eight lookups are required, so a row
 * layout missing any of these ids makes bind fail with a message naming the field.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class CityNodeAdapter$CityNodeViewHolder$$ViewBinder<T extends CityNodeAdapter.CityNodeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the row view passed to ButterKnife.bind. castView converts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.run_green, "field 'mRunGreen'");
    target.mRunGreen = finder.castView(view, R.id.run_green, "field 'mRunGreen'");
    view = finder.findRequiredView(source, R.id.item_city, "field 'mItemCity'");
    target.mItemCity = finder.castView(view, R.id.item_city, "field 'mItemCity'");
    view = finder.findRequiredView(source, R.id.item_schedule, "field 'mItemSchedule'");
    target.mItemSchedule = finder.castView(view, R.id.item_schedule, "field 'mItemSchedule'");
    view = finder.findRequiredView(source, R.id.item_status, "field 'mItemStatus'");
    target.mItemStatus = finder.castView(view, R.id.item_status, "field 'mItemStatus'");
    view = finder.findRequiredView(source, R.id.item_time, "field 'mItemTime'");
    target.mItemTime = finder.castView(view, R.id.item_time, "field 'mItemTime'");
    // mLine is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.item_progress, "field 'mItemProgress'");
    target.mItemProgress = finder.castView(view, R.id.item_progress, "field 'mItemProgress'");
    view = finder.findRequiredView(source, R.id.item_succeed, "field 'mItemSucceed'");
    target.mItemSucceed = finder.castView(view, R.id.item_succeed, "field 'mItemSucceed'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the row's views once it is unbound.
    target.mRunGreen = null;
    target.mItemCity = null;
    target.mItemSchedule = null;
    target.mItemStatus = null;
    target.mItemTime = null;
    target.mLine = null;
    target.mItemProgress = null;
    target.mItemSucceed = null;
  }
}
