/*
 * Generated binder for the main screen: bind stores the fragment container and the bottom tab
 * group in the activity's fields, failing if either id is missing from the layout, and unbind sets
 * both fields back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class AppMainActivity$$ViewBinder<T extends AppMainActivity>
          implements ButterKnife.ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            view = finder.findRequiredView(source, R.id.container, "field 'container'");
            target.container = finder.castView(view, R.id.container, "field 'container'");
            view = finder.findRequiredView(source, R.id.rg_tab, "field 'rgTab'");
            target.rgTab = finder.castView(view, R.id.rg_tab, "field 'rgTab'");
      }

      @Override public void unbind(T target) {
            target.container = null;
            target.rgTab = null;
      }
  }
