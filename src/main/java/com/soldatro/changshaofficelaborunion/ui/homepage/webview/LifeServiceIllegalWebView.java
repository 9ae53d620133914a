/*
 * Shows a web page in an activity. onCreate binds the views, configures the WebView and then calls
 * initData. initData loads the url extra under the title extra or, when the url is null or empty,
 * hands control to the overridable openWithoutUrl. The back row finishes the page, the back key
 * steps through the WebView history first, and onDestroy releases the WebView.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;

/**
 * 网页页面：打开 extra "url"，标题为 extra "title"。
 * 生活服务的“违章查询”入口不带任何 extra，此时打开湖南交通违法查询网站，标题为“违章查询”。
 * 活动列表、广告和我的活动另带 "ActivityId"，活动网页地址由服务器给出，本页只负责打开。
 */
public class LifeServiceIllegalWebView extends BaseActivity {

    /**
     * 违章查询的默认地址（湖南交通安全综合服务管理平台）
     */
    public static final String ILLEGAL_QUERY_URL = "https://hn.122.gov.cn/";

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // initView must run before initData so the clients and settings are in place before any
        // page or subclass content loads.
        initView();
        initData();
    }

    private void initView() {
        webview.setWebChromeClient(new WebChromeClient());
        // 设置 WebViewClient 后，页面内的跳转留在本 WebView 中
        webview.setWebViewClient(new WebViewClient());
        // JavaScript and DOM storage are switched on for every page this activity loads, including
        // HTML that subclasses load themselves.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        String titleText = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(url)) {
            openWithoutUrl(titleText);
            return;
        }
        // A null title extra leaves the title empty here, whereas openWithoutUrl substitutes a
        // default.
        title.setText(titleText);
        webview.loadUrl(url);
    }

    /**
     * 没有 url 时（违章查询入口）打开违章查询网站
     */
    protected void openWithoutUrl(String titleText) {
        title.setText(TextUtils.isEmpty(titleText) ? "违章查询" : titleText);
        webview.loadUrl(ILLEGAL_QUERY_URL);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    /**
     * 网页内点开过链接时，返回键先回到上一页
     */
    @Override
    public void onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView stops its loading and frees its resources, so the WebView must
        // not be used after this point.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
