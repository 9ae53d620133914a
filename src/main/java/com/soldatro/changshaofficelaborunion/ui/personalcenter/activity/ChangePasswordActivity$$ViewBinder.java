/*
 * Connects ChangePasswordActivity's nine annotated fields to the views of the inflated layout and
 * later releases them. bind finds each view by resource ID in source, casts it to the field's
 * declared type and assigns it to target. No click listeners are attached here, because the
 * activity sets its own in initListener. unbind sets the same fields back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the ID is not in the layout,
    // so a removed view is reported at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.et_former_pass, "field 'etFormerPass'");
    target.etFormerPass = finder.castView(view, R.id.et_former_pass, "field 'etFormerPass'");
    view = finder.findRequiredView(source, R.id.iv_former_empty, "field 'ivFormerEmpty'");
    target.ivFormerEmpty = finder.castView(view, R.id.iv_former_empty, "field 'ivFormerEmpty'");
    view = finder.findRequiredView(source, R.id.et_now_pass, "field 'etNowPass'");
    target.etNowPass = finder.castView(view, R.id.et_now_pass, "field 'etNowPass'");
    view = finder.findRequiredView(source, R.id.iv_now_empty, "field 'ivNowEmpty'");
    target.ivNowEmpty = finder.castView(view, R.id.iv_now_empty, "field 'ivNowEmpty'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.et_now_pass1, "field 'etNowPass1'");
    target.etNowPass1 = finder.castView(view, R.id.et_now_pass1, "field 'etNowPass1'");
    view = finder.findRequiredView(source, R.id.iv_now_empty1, "field 'ivNowEmpty1'");
    target.ivNowEmpty1 = finder.castView(view, R.id.iv_now_empty1, "field 'ivNowEmpty1'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields bind assigned, so a new binding needs a matching line here.
    target.title = null;
    target.llBack = null;
    target.etFormerPass = null;
    target.ivFormerEmpty = null;
    target.etNowPass = null;
    target.ivNowEmpty = null;
    target.btnSubmit = null;
    target.etNowPass1 = null;
    target.ivNowEmpty1 = null;
  }
}
