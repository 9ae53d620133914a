/*
 * Wires PowerQueryActivity's four view fields to the views of its layout and clears them again,
 * following ButterKnife's ViewBinder contract: bind looks each view up by id and casts it to the
 * field's type, and unbind nulls the same fields so the activity no longer holds them.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class PowerQueryActivity$$ViewBinder<T extends PowerQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking any of these ids cannot bind.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.titil2, "field 'titil2'");
    target.titil2 = finder.castView(view, R.id.titil2, "field 'titil2'");
    view = finder.findRequiredView(source, R.id.lv_power_query, "field 'lvPowerQuery'");
    target.lvPowerQuery = finder.castView(view, R.id.lv_power_query, "field 'lvPowerQuery'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.llBack = null;
    target.titil2 = null;
    target.lvPowerQuery = null;
  }
}
