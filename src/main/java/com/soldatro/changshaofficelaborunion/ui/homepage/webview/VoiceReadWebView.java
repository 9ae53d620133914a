/*
 * Shows a news article. When no url extra is given, openWithoutUrl sets a fixed title, shows a
 * progress dialog and asks Retrofit for the article with the id extra. On a good response,
 * showNews builds one HTML page from the escaped title and summary, the formatted date and the raw
 * content, then loads it under the server's base URL. Any other outcome hides the dialog and shows
 * a toast.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.webview;

import android.text.TextUtils;

import com.soldatro.changshaofficelaborunion.config.Constant;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.NewsContentInfo;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻详情网页：按 extra "id"（文章 id）取新闻内容，把标题、时间、摘要和正文 HTML 显示在 WebView 里。
 */
public class VoiceReadWebView extends LifeServiceIllegalWebView {

    /**
     * 新闻行只带文章 id，没有 url：取新闻内容显示
     */
    @Override
    protected void openWithoutUrl(String titleText) {
        // The titleText passed in is ignored, so the heading is the same for every article.
        title.setText("新闻详情");
        String id = getIntent().getStringExtra("id");
        DialogUtil.showProgressDialog(this);
        Call<NewsContentInfo> call = RetrofitFactory.getResponseInfoAPI().getNewsContent(id);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views.
        call.enqueue(new Callback<NewsContentInfo>() {
            @Override
            public void onResponse(Call<NewsContentInfo> call, Response<NewsContentInfo> response) {
                DialogUtil.hideProgressDialog();
                // All four checks are needed: an HTTP error gives a null body, and the server can
                // answer with isSuccess false or with no obj.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()
                        && response.body().getObj() != null) {
                    showNews(response.body().getObj());
                } else if (response.body() != null) {
                    ToastUtil.showToast(response.body().getMsg());
                } else {
                    ToastUtil.showToast("请求失败");
                }
            }

            @Override
            public void onFailure(Call<NewsContentInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showToast("请求失败");
            }
        });
    }

    /**
     * 拼出整页 HTML：标题和摘要按纯文本转义，正文本身就是服务器给的 HTML。
     */
    private void showNews(NewsContentInfo.ObjBean news) {
        // 页面已关闭后才回来的响应不再处理
        if (isFinishing() || webview == null) {
            return;
        }
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"utf-8\"/>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>")
                .append("<style>body{padding:12px;color:#333333;font-size:16px;line-height:1.6;}")
                .append("img{max-width:100%;height:auto;}")
                .append(".date{color:#999999;font-size:13px;}")
                .append(".summary{background:#F2F2F2;color:#666666;padding:8px;font-size:14px;}</style>")
                .append("</head><body>");
        // Escaping turns characters such as < and & into entities, so a title like A<B shows as
        // text instead of opening a tag.
        html.append("<h2>").append(escape(news.getTitle())).append("</h2>");
        html.append("<p class=\"date\">").append(TimeUtil.getFormatedDateTime(news.getCreateDate())).append("</p>");
        if (!TextUtils.isEmpty(news.getSummary())) {
            html.append("<p class=\"summary\">").append(escape(news.getSummary())).append("</p>");
        }
        // Content is appended unescaped so its markup renders. When it is null, the page has only
        // the heading, the date and the summary.
        if (news.getContent() != null) {
            html.append(news.getContent());
        }
        html.append("</body></html>");
        // 以服务器地址为基准，正文里的相对图片、链接地址才能打开
        webview.loadDataWithBaseURL(Constant.BASE_URL, html.toString(), "text/html", "utf-8", null);
    }

    private static String escape(String text) {
        // Null becomes an empty string, because StringBuilder would otherwise append the word null
        // to the page.
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
