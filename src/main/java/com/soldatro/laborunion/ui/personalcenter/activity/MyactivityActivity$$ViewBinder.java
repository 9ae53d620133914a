/*
 * Connects MyactivityActivity's layout to its fields. bind finds five ids in source and stores
 * each cast view in its field. For the personal and group buttons, the back button and the message
 * icon, it also attaches a debouncing listener that calls target.onClick. The container is bound
 * without a listener. unbind nulls the same five fields.
 */
package com.soldatro.laborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.laborunion.R;

public class MyactivityActivity$$ViewBinder<T extends MyactivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The radio buttons are handled through click listeners rather than checked-change listeners,
    // so target.onClick receives the tap itself.
    view = finder.findRequiredView(source, R.id.personal, "field 'mPersonal' and method 'onClick'");
    target.mPersonal = finder.castView(view, R.id.personal, "field 'mPersonal'");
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
    // This only gives the fragment host a field. The activity adds its fragments by this container
    // id.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.iv_msg, "field 'mIvMsg' and method 'onClick'");
    target.mIvMsg = finder.castView(view, R.id.iv_msg, "field 'mIvMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind, while the listeners attached to the views remain in place.
   */
  @Override public void unbind(T target) {
    target.mPersonal = null;
    target.mGroup = null;
    target.mLlBack = null;
    target.mContainer = null;
    target.mIvMsg = null;
  }
}
