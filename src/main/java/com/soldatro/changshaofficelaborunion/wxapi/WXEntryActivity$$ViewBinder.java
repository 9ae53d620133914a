/*
 * Wires the activity's view fields to views in its layout and sends clicks on four of them to the
 * activity's single onClick handler. bind must run before those fields are read, and unbind clears
 * them so the activity no longer holds the views.
 */
package com.soldatro.changshaofficelaborunion.wxapi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class WXEntryActivity$$ViewBinder<T extends com.soldatro.changshaofficelaborunion.wxapi.WXEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.personal, "field 'mPersonal' and method 'onClick'");
    target.mPersonal = finder.castView(view, R.id.personal, "field 'mPersonal'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onClick only once.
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
    // The container only hosts fragments, so it gets no click listener.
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

  @Override
  public void unbind(T target) {
    // Clearing every bound field after unbind stops stale views from being used.
    target.mPersonal = null;
    target.mGroup = null;
    target.mLlBack = null;
    target.mContainer = null;
    target.mIvMsg = null;
  }
}
