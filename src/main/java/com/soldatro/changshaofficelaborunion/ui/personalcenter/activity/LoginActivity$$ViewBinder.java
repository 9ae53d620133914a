/*
 * Binds the login screen's two input fields, their underline views, the login button and the two
 * text links into LoginActivity's fields. No listeners are attached here; the activity sets them
 * itself after binding. unbind nulls all seven fields so the activity keeps no view references.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = finder.castView(view, R.id.et_login_phone, "field 'etLoginPhone'");
    view = finder.findRequiredView(source, R.id.view_phone, "field 'viewPhone'");
    // The underline views are plain Views, so they are assigned without a cast.
    target.viewPhone = view;
    view = finder.findRequiredView(source, R.id.et_login_pass, "field 'etLoginPass'");
    target.etLoginPass = finder.castView(view, R.id.et_login_pass, "field 'etLoginPass'");
    view = finder.findRequiredView(source, R.id.view_pass, "field 'viewPass'");
    target.viewPass = view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
  }

  @Override public void unbind(T target) {
    target.etLoginPhone = null;
    target.viewPhone = null;
    target.etLoginPass = null;
    target.viewPass = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.tvForgetPassword = null;
  }
}
