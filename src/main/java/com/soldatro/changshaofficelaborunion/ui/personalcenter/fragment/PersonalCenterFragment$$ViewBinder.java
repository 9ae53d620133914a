package com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.expview.BadgeView;

/**
 * The layout must contain every id bound here: findRequiredView fails on a missing one, and the
 * string names the field in that error.
 */
public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_personal_center_activity, "field 'llPersonalCenterActivity' and method 'onClick'");
    target.llPersonalCenterActivity = finder.castView(view, R.id.ll_personal_center_activity, "field 'llPersonalCenterActivity'");
    // All seven clickable views route to the single target.onClick, which switches on the view id.
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_center_appeal, "field 'llPersonalCenterAppeal' and method 'onClick'");
    target.llPersonalCenterAppeal = finder.castView(view, R.id.ll_personal_center_appeal, "field 'llPersonalCenterAppeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_center_indent, "field 'llPersonalCenterIndent' and method 'onClick'");
    target.llPersonalCenterIndent = finder.castView(view, R.id.ll_personal_center_indent, "field 'llPersonalCenterIndent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_center_message, "field 'llPersonalCenterMessage' and method 'onClick'");
    target.llPersonalCenterMessage = finder.castView(view, R.id.ll_personal_center_message, "field 'llPersonalCenterMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_center_change_password, "field 'llPersonalCenterChangePassword' and method 'onClick'");
    target.llPersonalCenterChangePassword = finder.castView(view, R.id.ll_personal_center_change_password, "field 'llPersonalCenterChangePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loginAvatar and tvLogin get no listener; taps in that area are handled by ll_login.
    view = finder.findRequiredView(source, R.id.login_avatar, "field 'loginAvatar'");
    target.loginAvatar = finder.castView(view, R.id.login_avatar, "field 'loginAvatar'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onClick'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onClick'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'userId'");
    target.userId = finder.castView(view, R.id.user_id, "field 'userId'");
    view = finder.findRequiredView(source, R.id.ll_user, "field 'llUser'");
    target.llUser = finder.castView(view, R.id.ll_user, "field 'llUser'");
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'mTvExit' and method 'onClick'");
    target.mTvExit = finder.castView(view, R.id.tv_exit, "field 'mTvExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_msgnumber, "field 'tv_msgnumber'");
    target.tv_msgnumber = finder.castView(view, R.id.tv_msgnumber, "field 'tv_msgnumber'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
  }

  /**
   * Called from onDestroyView. Every field becomes null while the listeners stay on the views,
   * which is why late callbacks check tv_msgnumber for null.
   */
  @Override public void unbind(T target) {
    target.llPersonalCenterActivity = null;
    target.llPersonalCenterAppeal = null;
    target.llPersonalCenterIndent = null;
    target.llPersonalCenterMessage = null;
    target.llPersonalCenterChangePassword = null;
    target.loginAvatar = null;
    target.tvLogin = null;
    target.llLogin = null;
    target.userAvatar = null;
    target.userName = null;
    target.userId = null;
    target.llUser = null;
    target.mTvExit = null;
    target.tv_msgnumber = null;
    target.tv_version = null;
  }
}
