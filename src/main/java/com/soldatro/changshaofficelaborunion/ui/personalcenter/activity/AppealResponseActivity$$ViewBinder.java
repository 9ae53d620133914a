/*
 * Wires AppealResponseActivity's annotated view fields to the inflated layout and later detaches
 * them. bind looks up each view by its resource ID in source through the finder, casts it to the
 * field's type and stores it in target. The back row also gets a click listener that forwards to
 * the activity's onClick, which finishes the screen. unbind nulls the same fields so the activity
 * stops holding the views once unbound.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class AppealResponseActivity$$ViewBinder<T extends AppealResponseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the layout, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // The listener goes on the same view object just stored in llBack, so taps on the back row
    // reach target.onClick. The debouncing base class filters out rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.appeal_time, "field 'appealTime'");
    target.appealTime = finder.castView(view, R.id.appeal_time, "field 'appealTime'");
    view = finder.findRequiredView(source, R.id.appeal_avatar, "field 'appealAvatar'");
    target.appealAvatar = finder.castView(view, R.id.appeal_avatar, "field 'appealAvatar'");
    view = finder.findRequiredView(source, R.id.appeal_content, "field 'appealContent'");
    target.appealContent = finder.castView(view, R.id.appeal_content, "field 'appealContent'");
    view = finder.findRequiredView(source, R.id.answer_time, "field 'answerTime'");
    target.answerTime = finder.castView(view, R.id.answer_time, "field 'answerTime'");
    view = finder.findRequiredView(source, R.id.answer_avatar, "field 'answerAvatar'");
    target.answerAvatar = finder.castView(view, R.id.answer_avatar, "field 'answerAvatar'");
    view = finder.findRequiredView(source, R.id.answer_content, "field 'answerContent'");
    target.answerContent = finder.castView(view, R.id.answer_content, "field 'answerContent'");
    view = finder.findRequiredView(source, R.id.tv_no_reply, "field 'mTvNoReply'");
    target.mTvNoReply = finder.castView(view, R.id.tv_no_reply, "field 'mTvNoReply'");
  }

  @Override public void unbind(T target) {
    // Each of the nine fields assigned in bind is cleared here, so a new binding there needs a
    // matching reset here.
    target.title = null;
    target.llBack = null;
    target.appealTime = null;
    target.appealAvatar = null;
    target.appealContent = null;
    target.answerTime = null;
    target.answerAvatar = null;
    target.answerContent = null;
    target.mTvNoReply = null;
  }
}
