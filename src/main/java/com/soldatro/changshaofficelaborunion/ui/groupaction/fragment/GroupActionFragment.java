/*
 * Shows the union news page in a WebView. onCreateView inflates the web_online_read layout, binds
 * the views, hides the titil2 bar and calls initData, which asks the server for a page URL using
 * the user id saved in shared preferences. The request runs asynchronously. A progress dialog is
 * shown before the request is queued and hidden on every callback path. Only a successful HTTP
 * response whose body also reports success loads the returned URL. Because onDestroyView unbinds
 * the views, the callback checks webview for null before using it.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ReadOnlineInfo;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 功能：工会动态界面
 *
 */

public class GroupActionFragment extends Fragment {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.titil2)
    RelativeLayout titil2;
    @Bind(R.id.webview)
    WebView webview;
  /**
   * Empty string when no user id has been saved; the request is still sent with that empty value.
   */
  private String mUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_online_read, container, false);
        ButterKnife.bind(this, view);
        // initView and initData run only after ButterKnife.bind, because both read the bound
        // fields.
        initView();
        initData();
        return view;
    }

    /**
     *方法功能描述 初始化view
     */

    private void initView() {
     titil2.setVisibility(View.GONE);

    }

    /**
     *方法功能描述 加载web 数据
     */
    public void initData() {
        mUserId = (String) SharedPrefrencesUtils.getParam(getContext(), "userId", "");
        // Every path through the callback below hides this dialog again, including an HTTP error,
        // which is routed through onFailure.
        DialogUtil.showProgressDialog(getContext());
        Call<ReadOnlineInfo> call = RetrofitFactory.getResponseInfoAPI().readUrl(mUserId);
        call.enqueue(new Callback<ReadOnlineInfo>() {
            @Override
            public void onResponse(Call<ReadOnlineInfo> call,
                    Response<ReadOnlineInfo> response) {
                if (!response.isSuccessful()) {
                    // An HTTP error status is turned into an HttpException and passed to
                    // onFailure, so the dialog is hidden in one place for both network and status
                    // failures.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog is hidden before the destroyed-view check, so it does not stay on
                // screen when the view is already gone.
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (webview == null) {
                    return;
                }
                // A body that reports failure loads nothing, and the WebView stays blank.
                if (response.body().isSuccess()) {
                    // Plain clients make links open inside this WebView; JavaScript and DOM
                    // storage are switched on before loadUrl so they apply to the first page.
                    webview.setWebChromeClient(new WebChromeClient());
                    webview.setWebViewClient(new WebViewClient());
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setDomStorageEnabled(true);
                    webview.loadUrl(response.body().getObj().getUrl());
                }
            }

            @Override
            public void onFailure(Call<ReadOnlineInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                // Only logs to standard output; the user sees no error, and the page stays empty.
                System.out.println("shibai");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; a response that arrives after this finds webview null and
        // returns.
        ButterKnife.unbind(this);
    }

    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//使用当前WebView处理跳转
            return true;//true表示消费掉这个事件（自己处理）,false系统处理
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DialogUtil.showProgressDialog(getContext());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DialogUtil.hideProgressDialog();
        }
    }

}
