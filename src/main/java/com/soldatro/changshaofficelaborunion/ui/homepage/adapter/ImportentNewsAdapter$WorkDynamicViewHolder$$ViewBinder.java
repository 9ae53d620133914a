/*
 * Fills the news row holder's four view fields, iv, tvTitle, tvCountTime and root, by id from the
 * item view, one findRequiredView and castView pair each, and unbind sets all four back to null.
 * bind has to run before the adapter reads these fields, and the holder's constructor runs it
 * through ButterKnife.bind.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class ImportentNewsAdapter$WorkDynamicViewHolder$$ViewBinder<T extends ImportentNewsAdapter.WorkDynamicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_count_time, "field 'tvCountTime'");
    target.tvCountTime = finder.castView(view, R.id.tv_count_time, "field 'tvCountTime'");
    // root is the container the adapter attaches the open-article click listener to, so it must
    // exist in the row layout.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvTitle = null;
    target.tvCountTime = null;
    target.root = null;
  }
}
