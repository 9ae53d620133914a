/*
 * Checks the article screens: VoiceReadWebView, which renders an article into a WebView;
 * NewsContentActivity, opened from the training list; and NewsContentMessageActivity, which pairs
 * the article with comments loaded ten at a time and a dialog for sending one. Comments are
 * created through the Retrofit API as a second user, so the reader sees comments already in place.
 * The tall screen set in @Config keeps every row laid out, which the child counts rely on. Other
 * tests fail chosen server calls and check the messages, the progress dialogs and the retried
 * page.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.config.Constant;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.VoiceReadWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11 an article as a web page (VoiceReadWebView) and as text (NewsContentActivity, opened from
 * the 能力培训 list), and the article with its comments (NewsContentMessageActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewsContentTest {

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    /**
     * Intent for the given screen carrying the article id as the "id" extra.
     */
    private static Intent article(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void webViewShowsTheArticleOfItsId() {
        VoiceReadWebView web = Robolectric.buildActivity(VoiceReadWebView.class, article(VoiceReadWebView.class, "104")).setup().get();
        final ShadowWebView shadow = shadowOf((WebView) web.findViewById(R.id.webview));
        // The page is put into the WebView with loadDataWithBaseURL, not loadUrl, so the test
        // waits for that record to appear.
        ServerSupport.waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadow.getLastLoadDataWithBaseURL();
        // Using Constant.BASE_URL as base lets relative links in the article resolve against the
        // server.
        assertEquals(Constant.BASE_URL, page.baseUrl);
        assertTrue(page.data.contains("<h2>市直机关举办基层党组织书记培训班</h2>"));
        // (?s) lets '.' cross the HTML's line breaks, so the date line can be found anywhere in
        // the page.
        assertTrue(page.data.matches("(?s).*<p class=\"date\">\\d{4}-\\d\\d-\\d\\d.*"));
        assertTrue(page.data.contains("<p>为期三天的培训班围绕党支部标准化规范化建设进行专题辅导。</p>"));
        // the body's image comes from the server
        assertTrue(page.data.contains("<img src=\"" + Constant.BASE_URL + "files/news1.png\""));

        // an id the server does not know: its message
        Robolectric.buildActivity(VoiceReadWebView.class, article(VoiceReadWebView.class, "999")).setup();
        ServerSupport.waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** §2 AbilityTrainingActivity's list opens NewsContentActivity, which shows the article. */
    @Test
    public void trainingListOpensTheArticleText() {
        AbilityTrainingActivity training = Robolectric.buildActivity(AbilityTrainingActivity.class).setup().get();
        final ListView list = (ListView) training.findViewById(R.id.lv_ability);
        ServerSupport.waitFor(() -> list.getChildCount() == 2);
        assertTrue(ServerSupport.texts(list).contains("机关干部公文写作能力提升培训"));
        assertTrue(ServerSupport.texts(list).contains("新媒体运用能力专题讲座"));
        // The first row carries the article id 126, which becomes the next screen's "id" extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(training).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("126", opened.getStringExtra("id"));

        final NewsContentActivity news = Robolectric.buildActivity(NewsContentActivity.class, opened).setup().get();
        // The title fills in only after the article's answer arrives, so the exact field checks
        // run after it is non-empty.
        ServerSupport.waitFor(() -> text(news, R.id.tv_news_title).length() > 0);
        assertEquals("机关干部公文写作能力提升培训", text(news, R.id.tv_news_title));
        assertEquals("培训讲解了常用公文的格式规范和写作要点。", text(news, R.id.tv_news_content).trim());
        assertTrue(text(news, R.id.tv_news_data).matches("\\d{4}-\\d\\d-\\d\\d.*"));
        assertTrue(text(news, R.id.tv_news_summary).length() > 0);
    }

    /** The comment texts shown, newest first. */
    private static String comments(RecyclerView list) {
        // Reads msg_content of every laid-out child, one per line. Rows off screen would be
        // missing from the result, which is why the test class uses a tall screen.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.msg_content)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** §2: the article with its comments, paged 10 at a time, and a comment sent from the dialog. */
    @Test
    public void commentsPageAndASentCommentShowsOnce() throws Exception {
        // 11 comments of another user on an article that has none
        ServerSupport.login("13800000002", "123456");
        // Eleven comments, one more than a page of ten, so the first page must leave one for 查看更多.
        // The sleep spaces the sends apart so each comment is sent later than the one before.
        for (int i = 1; i <= 11; i++) {
            assertTrue(RetrofitFactory.getResponseInfoAPI().sendNewsMsg("2", "119", "留言" + i).execute().body().isSuccess());
            Thread.sleep(2);
        }
        // Switching back to the first user makes the reader a different user from the one who
        // wrote the comments.
        ServerSupport.login("13800000001", "123456");

        final NewsContentMessageActivity activity = Robolectric.buildActivity(NewsContentMessageActivity.class,
                article(NewsContentMessageActivity.class, "119")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_msg);
        ServerSupport.waitFor(() -> activity.findViewById(R.id.ll_liuyanban).getVisibility() == View.VISIBLE
                && list.getChildCount() == 10);
        assertEquals("兄弟城市机关党建工作观察", text(activity, R.id.tv_news_title));
        assertEquals("来源：异地传真", text(activity, R.id.tv_news_source));
        // The count shows all eleven comments even though only the first ten rows are loaded.
        assertEquals("11条", text(activity, R.id.msg_amount));
        assertTrue(comments(list).startsWith("留言11\n留言10\n"));
        assertEquals("李娜", ((TextView) list.getChildAt(0).findViewById(R.id.msg_name)).getText().toString());

        final TextView more = (TextView) activity.findViewById(R.id.look_more_msg);
        // The second page holds the single oldest comment, which brings the list to 11. The button
        // then reports that no more comments remain and is disabled.
        more.performClick();
        ServerSupport.waitFor(() -> list.getChildCount() == 11);
        assertTrue(comments(list).endsWith("留言2\n留言1\n"));
        assertEquals("没有更多留言了", more.getText().toString());
        assertFalse(more.isEnabled());

        // the dialog: blank text cannot be sent
        activity.findViewById(R.id.write_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.write_msg);
        final TextView send = (TextView) dialog.findViewById(R.id.send);
        final TextView status = (TextView) dialog.findViewById(R.id.status);
        // Text of only spaces counts as blank, so send stays disabled.
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText("好文章，学习了");
        assertTrue(send.isEnabled());
        send.performClick();
        // After a send, the status and the list are both updated: the new comment makes twelve
        // rows.
        ServerSupport.waitFor(() -> "发送成功".equals(status.getText().toString()) && list.getChildCount() == 12);
        // newest first, and every comment once
        assertEquals("好文章，学习了", comments(list).split("\n")[0]);
        // Twelve distinct texts among twelve rows prove the sent comment was not added twice when
        // the list refreshed.
        Set<String> distinct = new HashSet<>(java.util.Arrays.asList(comments(list).split("\n")));
        assertEquals(12, distinct.size());
        assertEquals("12条", text(activity, R.id.msg_amount));
    }

    @Test
    public void articleWithoutCommentsSaysSo() {
        final NewsContentMessageActivity activity = Robolectric.buildActivity(NewsContentMessageActivity.class,
                article(NewsContentMessageActivity.class, "118")).setup().get();
        final TextView more = (TextView) activity.findViewById(R.id.look_more_msg);
        ServerSupport.waitFor(() -> "暂无留言".equals(more.getText().toString()));
        assertFalse(more.isEnabled());
        assertEquals("0条", text(activity, R.id.msg_amount));
    }

    /**
     * HTTP errors of the article, comment and send calls: the screens say so, hide their progress
     * dialog and keep running.
     */
    @Test
    public void articleScreensOnServerError() {
        // The training list and the article call both fail; the same training list is checked
        // again at the end for zero rows.
        ServerSupport.failing("appCmsFrontController.do?appArticleList", "appCmsFrontController.do?appArticle");
        final ListView list = (ListView) Robolectric.buildActivity(AbilityTrainingActivity.class).setup().get()
                .findViewById(R.id.lv_ability);
        Robolectric.buildActivity(NewsContentActivity.class, article(NewsContentActivity.class, "126")).setup();
        ServerSupport.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown while loading the article must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildActivity(NewsContentMessageActivity.class, article(NewsContentMessageActivity.class, "117")).setup();
        ServerSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After this screen's dialog closes, the settle lets its failed call finish. The latest
        // toast must still be the failure message.
        ServerSupport.settle(500);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());

        ServerSupport.login("13800000001", "123456");
        // A login is made so the comment screen's calls are sent; only the comment list and the
        // send call fail, while the article itself still loads.
        ServerSupport.failing("appCmsFrontController.do?appArticleCommentList", "appCmsFrontController.do?addArticleComment");
        final NewsContentMessageActivity activity = Robolectric.buildActivity(NewsContentMessageActivity.class,
                article(NewsContentMessageActivity.class, "117")).setup().get();
        ServerSupport.waitFor(() -> activity.findViewById(R.id.ll_liuyanban).getVisibility() == View.VISIBLE
                && "无法连接网络！".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.write_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.write_msg)).setText("好文章");
        dialog.findViewById(R.id.send).performClick();
        final TextView status = (TextView) dialog.findViewById(R.id.status);
        // A failed send is reported in the dialog's status line.
        ServerSupport.waitFor(() -> "发送失败".equals(status.getText().toString()));
    }

    /** A page of comments that fails to load is asked for again at the next tap of 查看更多. */
    @Test
    public void aFailedPageOfCommentsLoadsAtTheNextTap() throws Exception {
        ServerSupport.login("13800000002", "123456");
        for (int i = 1; i <= 11; i++) {
            assertTrue(RetrofitFactory.getResponseInfoAPI().sendNewsMsg("2", "116", "评论" + i).execute().body().isSuccess());
            Thread.sleep(2);
        }
        final NewsContentMessageActivity activity = Robolectric.buildActivity(NewsContentMessageActivity.class,
                article(NewsContentMessageActivity.class, "116")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_msg);
        ServerSupport.waitFor(() -> activity.findViewById(R.id.ll_liuyanban).getVisibility() == View.VISIBLE
                && list.getChildCount() == 10);

        // Only the next page's request fails, after the first page has loaded.
        ServerSupport.failing("appCmsFrontController.do?appArticleCommentList");
        final TextView more = (TextView) activity.findViewById(R.id.look_more_msg);
        ServerSupport.click(more);
        ServerSupport.waitFor(() -> "无法连接网络！".equals(ShadowToast.getTextOfLatestToast()));
        // With the calls answered again, the same tap must ask for the page that failed rather
        // than skipping it. The list grows to 11 and ends with the oldest comment.
        ServerSupport.failing();
        ServerSupport.click(more);
        ServerSupport.waitFor(() -> list.getChildCount() == 11);
        assertTrue(comments(list).endsWith("评论1\n"));
        assertEquals("没有更多留言了", more.getText().toString());
    }
}
