/*
 * Binds the four views of the publish screen to the activity's fields and sends taps on the cancel
 * and submit views to its onClick. Each lookup is required, so bind must run after the layout is
 * set. unbind clears the same four fields so the activity no longer holds the views.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class PublishMsgActivity$$ViewBinder<T extends PublishMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    // Cancel and submit share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text field and the photo grid get no click listener here; the grid handles taps through
    // its own touch listener.
    view = finder.findRequiredView(source, R.id.add_content, "field 'mAddContent'");
    target.mAddContent = finder.castView(view, R.id.add_content, "field 'mAddContent'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_recycler, "field 'mPhotoRecycler'");
    target.mPhotoRecycler = finder.castView(view, R.id.photo_recycler, "field 'mPhotoRecycler'");
  }

  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mAddContent = null;
    target.mSubmit = null;
    target.mPhotoRecycler = null;
  }
}
