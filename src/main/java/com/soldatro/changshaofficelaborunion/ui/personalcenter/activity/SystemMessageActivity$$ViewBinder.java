/*
 * Attaches SystemMessageActivity's four views after its layout is inflated. bind finds each view
 * by id as a required view, casts it to the field's type and stores it. Clicks on the back row are
 * routed to the activity's no-argument onClick. unbind nulls the same four fields so the activity
 * stops referencing the view tree.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    // Clicks are debounced, so a quick double tap on back triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
    view = finder.findRequiredView(source, R.id.rv_system_msg, "field 'mRvSystemMsg'");
    target.mRvSystemMsg = finder.castView(view, R.id.rv_system_msg, "field 'mRvSystemMsg'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mLlBack = null;
    target.mLlEmpty = null;
    target.mRvSystemMsg = null;
    target.mTitle = null;
  }
}
