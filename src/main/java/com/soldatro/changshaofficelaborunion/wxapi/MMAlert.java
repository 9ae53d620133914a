package com.soldatro.changshaofficelaborunion.wxapi;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 微信分享用的对话框工具
 */
public final class MMAlert {

    private MMAlert() {
    }

    /**
     * 显示一个带自定义内容的对话框，并返回它。
     *
     * @param title   标题
     * @param view    对话框内容（如输入框）
     * @param ok      确定按钮文字
     * @param cancel  取消按钮文字
     * @param lOk     点击确定的回调
     * @param lCancel 点击取消的回调，为 null 时只关闭对话框
     */
    public static AlertDialog showAlert(Context context, String title, View view, String ok, String cancel,
                                        DialogInterface.OnClickListener lOk,
                                        DialogInterface.OnClickListener lCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(ok, lOk);
        builder.setNegativeButton(cancel, lCancel);
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }
}
