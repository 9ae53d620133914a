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
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

/**
 * 活动相关网页：个人 / 团队活动页下方的链接列表点开后打开 extra "url"，标题为 extra "title"。
 * 从计步活动页打开时还带 "activityID"，活动网页地址由服务器给出，本页只负责打开。
 */
public class AcitivityWebView extends BaseActivity {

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
        initView();
        initData();
    }

    private void initView() {
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        title.setText(getIntent().getStringExtra("title"));
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("暂无链接地址");
            return;
        }
        webview.loadUrl(url);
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
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
