/*
 * Binds the views of EditorInformationActivity's layout into its fields and sends clicks on four
 * of them to the activity's single onClick handler, which switches on the view id. bind runs once
 * against the activity and must finish before the activity uses any of the fields. unbind clears
 * the same five fields afterwards so the activity holds no stale view references.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class EditorInformationActivity$$ViewBinder<T extends EditorInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every id bound here must exist in activity_editor_information.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on cancel or finish
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onClick'");
    target.mTvFinish = finder.castView(view, R.id.tv_finish, "field 'mTvFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name field gets no listener; its text is only read when the form is submitted.
    view = finder.findRequiredView(source, R.id.et_editor_name, "field 'mEtEditorName'");
    target.mEtEditorName = finder.castView(view, R.id.et_editor_name, "field 'mEtEditorName'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTvGender' and method 'onClick'");
    target.mTvGender = finder.castView(view, R.id.tv_gender, "field 'mTvGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany' and method 'onClick'");
    target.mTvCompany = finder.castView(view, R.id.tv_company, "field 'mTvCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvCancel = null;
    target.mTvFinish = null;
    target.mEtEditorName = null;
    target.mTvGender = null;
    target.mTvCompany = null;
  }
}
