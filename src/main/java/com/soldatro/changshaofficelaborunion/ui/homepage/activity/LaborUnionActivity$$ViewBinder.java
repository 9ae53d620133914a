/*
 * Binds LaborUnionActivity's annotated fields to its layout views and routes back-row clicks to
 * its onClick. bind finds each view in source, requiring it to exist, casts it into the matching
 * field, and gives ll_back a debouncing listener that drops rapid repeat clicks. unbind clears the
 * same four fields so the activity stops holding the views.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.soldatro.changshaofficelaborunion.R;

public class LaborUnionActivity$$ViewBinder<T extends LaborUnionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method and is used in the error raised when the
    // view is missing.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.llBack = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.title = null;
  }
}
