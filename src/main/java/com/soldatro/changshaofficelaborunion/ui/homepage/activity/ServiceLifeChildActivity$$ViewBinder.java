/*
 * Binds ServiceLifeChildActivity's banner image, news list, title text and back layout to their
 * views by id, with no click listeners, and nulls the same four fields in unbind. Each lookup
 * fails with the quoted description if the layout lacks the id.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class ServiceLifeChildActivity$$ViewBinder<T extends ServiceLifeChildActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_service_life, "field 'ivServiceLife'");
    target.ivServiceLife = finder.castView(view, R.id.iv_service_life, "field 'ivServiceLife'");
    view = finder.findRequiredView(source, R.id.lv_service_life, "field 'lvServiceLife'");
    target.lvServiceLife = finder.castView(view, R.id.lv_service_life, "field 'lvServiceLife'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
  }

  /**
   * Clears the fields so the activity no longer references its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivServiceLife = null;
    target.lvServiceLife = null;
    target.title = null;
    target.llBack = null;
  }
}
