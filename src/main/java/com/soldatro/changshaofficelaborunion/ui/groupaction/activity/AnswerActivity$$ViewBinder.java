/*
 * Binds AnswerActivity's back view, question pager and submit button by ID, and routes taps on the
 * back view and submit button to the activity's onClick. The pager gets no listener, and unbind
 * clears all three fields.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class AnswerActivity$$ViewBinder<T extends AnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view fails binding with this description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vp_question, "field 'mVpQuestion'");
    target.mVpQuestion = finder.castView(view, R.id.vp_question, "field 'mVpQuestion'");
    view = finder.findRequiredView(source, R.id.send_answer, "field 'mSendAnswer' and method 'onClick'");
    target.mSendAnswer = finder.castView(view, R.id.send_answer, "field 'mSendAnswer'");
    // Debouncing stops a quick double tap on submit from running the submit logic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLlBack = null;
    target.mVpQuestion = null;
    target.mSendAnswer = null;
  }
}
