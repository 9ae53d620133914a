/*
 * Binds four views of MyactivityActivity1 (the title, back bar, list and empty-state layout) by
 * id, and clears them again in unbind. No click listener is attached here; the activity wires the
 * back bar itself.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class MyactivityActivity1$$ViewBinder<T extends MyactivityActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with its description if the id is absent from the inflated layout, and
    // castView converts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.lv_activity, "field 'lvActivity'");
    target.lvActivity = finder.castView(view, R.id.lv_activity, "field 'lvActivity'");
    view = finder.findRequiredView(source, R.id.ll_activity_empty, "field 'LlActivityEmpty'");
    target.LlActivityEmpty = finder.castView(view, R.id.ll_activity_empty, "field 'LlActivityEmpty'");
  }

  /**
   * Cleared so the activity stops holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.llBack = null;
    target.lvActivity = null;
    target.LlActivityEmpty = null;
  }
}
