package com.soldatro.changshaofficelaborunion.ui.homepage.webview;

import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

/**
 * 活动相关网页：个人 / 团队活动页下方的链接列表点开后打开 extra "url"，标题为 extra "title"。
 * 从计步活动页打开时还带 "activityID"，活动网页地址由服务器给出，本页只负责打开。
 * 页面与 LifeServiceIllegalWebView 相同，只是没有链接地址时不打开任何网站。
 */
public class AcitivityWebView extends LifeServiceIllegalWebView {

    @Override
    protected void openWithoutUrl(String titleText) {
        title.setText(titleText);
        ToastUtil.showToast("暂无链接地址");
    }
}
