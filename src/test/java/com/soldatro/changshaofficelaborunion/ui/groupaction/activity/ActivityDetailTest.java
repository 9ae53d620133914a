/*
 * Robolectric tests of the activity detail screen and the ranking screen it opens, run against the
 * server that ServerSupport starts in this JVM. Each test logs in, builds the activity with an
 * ActivityId extra and waits with until, waitFor or settle for the answers that arrive
 * asynchronously. Some tests reach the server's store through reflection: they add users and
 * yesterday's step totals for paging, or hold the store's lock so that answers are delayed. Extra
 * users are removed in finally blocks so later tests see the server's usual data.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.soldatro.changshaofficelaborunion.ServerSupport.click;
import static com.soldatro.changshaofficelaborunion.ServerSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 activity detail and J25 the ranking it opens for those who have not joined. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    @Before
    public void setUp() {
        // Starts the server before each test; every test logs in and then loads screens from it.
        ServerSupport.start();
    }

    private static AcitonDetailActivity detail(String activityId) {
        // The screen reads which activity to show from the ActivityId extra; setup() runs it
        // through create, start and resume.
        Intent intent = new Intent().putExtra("ActivityId", activityId);
        return Robolectric.buildActivity(AcitonDetailActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of each shown row of a list, after the pending layout. */
    public static List<String> rows(RecyclerView list) {
        // The 50 ms idle lets the pending layout run so the list's children exist. Rows without
        // text are skipped, and newlines are turned into spaces so each row compares as one line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = ServerSupport.texts(list.getChildAt(i));
            if (!row.isEmpty()) {
                rows.add(row.trim().replace('\n', ' '));
            }
        }
        return rows;
    }

    /** The quiz-time dialog, once it is shown. */
    private static AlertDialog quizDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a latest alert dialog carrying the quiz-time message counts; any other dialog gives
        // null.
        return dialog != null && "已达到闯关时间，可以去答题了！".equals(shadowOf(dialog).getMessage()) ? dialog : null;
    }

    @Test
    public void joinedUserSeesTheDetailTheQuizDialogAndTheWalk() {
        ServerSupport.login("13800000003", "654321");
        final AcitonDetailActivity activity = detail("1");
        final ImageView banner = (ImageView) activity.findViewById(R.id.iv_banner);
        // the banner (imgType 3) is loaded by Picasso, whose batches wait on the clock
        until(() -> text(activity.getWindow().getDecorView(), R.id.tv_theme).length() > 0
                && activity.isJoinActivity && quizDialog() != null
                && banner.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        View root = activity.getWindow().getDecorView();
        assertEquals("主题：“健康长沙 快乐健步”职工健步走", text(root, R.id.tv_theme));
        assertEquals("以团队为单位参赛，每日步数自动上传，沿途闯关答题。", text(root, R.id.tv_way));
        assertTrue(text(root, R.id.tv_rule).startsWith("1.   参赛职工登录后每日步数自动上传。"));
        assertTrue(text(root, R.id.tv_rule).endsWith("(2)团队积分\r\n团队积分为团队成员在活动期间的个人积分之和。"));
        assertTrue(text(root, R.id.tv_awardWay).startsWith("活动结束后，按团队积分评选优胜团队"));
        assertTrue(text(root, R.id.tv_backgroud).startsWith("为增强机关干部职工体质"));

        // the four sections unfold and fold again
        int[][] sections = {{R.id.backgroud_pull_down, R.id.tv_backgroud, R.id.iv_backgroud_pull_down},
                {R.id.way_pull_down, R.id.tv_way, R.id.iv_way_pull_down},
                {R.id.rule_pull_down, R.id.tv_rule, R.id.iv_rule_pull_down},
                {R.id.awardWay_pull_down, R.id.tv_awardWay, R.id.iv_awardWay_pull_down}};
        // Each triple is the clickable header, the body text and the arrow icon. One click unfolds
        // the body to 1000 lines with the pack-up icon, and a second click folds it back to 3
        // lines with the unfold icon.
        for (int[] s : sections) {
            TextView body = (TextView) root.findViewById(s[1]);
            ImageView icon = (ImageView) root.findViewById(s[2]);
            click(root.findViewById(s[0]));
            assertEquals(1000, body.getMaxLines());
            assertEquals(R.mipmap.activity_pack_up, shadowOf(icon.getDrawable()).getCreatedFromResId());
            click(root.findViewById(s[0]));
            assertEquals(3, body.getMaxLines());
            assertEquals(R.mipmap.activity_unfold, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // stage 2's test day is today: the dialog leads to its quiz
        click(quizDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("2", quiz.getStringExtra("stepPointId"));

        click(root.findViewById(R.id.tv_ranking));
        Intent walk = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals("1", walk.getStringExtra("ActivityId"));

        click(root.findViewById(R.id.tv_msg));
        Intent msg = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplendidMsgActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals("1", msg.getStringExtra("ActivityId"));
    }

    /** Waits until the screen's loading dialog is hidden: its request was answered. */
    static void loaded() {
        // Depends on the latest dialog being the screen's loading dialog; it is hidden once its
        // request was answered, whether that answer succeeded or failed.
        ServerSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheDetailBeforeTheQuizTimeAnswerShowsNoDialog() throws Exception {
        ServerSupport.login("13800000003", "654321");
        final AcitonDetailActivity activity;
        // the server answers (under its store's lock) only once the screen is closed
        synchronized (store()) {
            ActivityController<AcitonDetailActivity> controller = Robolectric.buildActivity(AcitonDetailActivity.class,
                    new Intent().putExtra("ActivityId", "1")).setup();
            activity = controller.get();
            click(activity.findViewById(R.id.ll_back));
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        }
        // The late answers still fill the destroyed screen's views; the test then waits 500 ms and
        // checks that they raise no quiz dialog on it.
        until(() -> text(activity.getWindow().getDecorView(), R.id.tv_theme).length() > 0 && activity.isJoinActivity);
        ServerSupport.settle(500);
        assertNull(quizDialog());
    }

    @Test
    public void notJoinedUserIsOfferedTheOtherRankings() {
        ServerSupport.login("13800000002", "123456"); // 李娜 joined activities 1 and 2, not 3
        final AcitonDetailActivity activity = detail("3");
        until(() -> text(activity.getWindow().getDecorView(), R.id.tv_theme).equals("主题：“不忘初心”主题党日"));
        // The join check answers after the theme, so the test waits for it before reading
        // isJoinActivity.
        ServerSupport.settle(500); // the join check's answer
        assertFalse(activity.isJoinActivity);
        click(activity.findViewById(R.id.tv_ranking));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ServerSupport.texts(dialog.getWindow().getDecorView()).contains("您还没有参加本次活动"));
        click(dialog.findViewById(R.id.look_other_ranking));
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRankingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("ActivityId"));

        // J25: yesterday's personal ranking; activity 3 has no teams: the empty view
        ActivityRankingActivity ranking = Robolectric.buildActivity(ActivityRankingActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) ranking.findViewById(R.id.recyclerView);
        final View empty = ranking.findViewById(R.id.empty);
        until(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("1 李娜 市总工会机关 12 分", "2 张伟 市直机关工委 10 分", "3 王强 市直机关工委 6 分"), rows(list));
        click(ranking.findViewById(R.id.group));
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        click(ranking.findViewById(R.id.personal));
        until(() -> list.getVisibility() == View.VISIBLE && rows(list).size() == 3);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void personalRankingLoadsMoreUpToThreeHundredRows() throws Exception {
        ServerSupport.login("13800000002", "123456");
        // With the three users already in the server's data, 300 extra walkers give more rows than
        // the screen lists.
        List<String> extra = addWalkersYesterday(300, "3");
        try {
            Intent intent = new Intent().putExtra("ActivityId", "3");
            ActivityRankingActivity ranking = Robolectric.buildActivity(ActivityRankingActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) ranking.findViewById(R.id.recyclerView);
            for (int page = 1; page <= 15; page++) {
                final int rows = page * 20;
                // Each page adds 20 rows and the footer is one more item, so page p shows p * 20 +
                // 1 items; after 15 pages, 300 rows, the footer shows the limit text and is
                // disabled.
                until(() -> list.getAdapter().getItemCount() == rows + 1);
                TextView more = footer(list);
                if (page < 15) {
                    assertEquals("点击查看更多排名", more.getText().toString());
                    click(more);
                } else {
                    assertEquals("只显示前300名", more.getText().toString());
                    assertFalse(more.isEnabled());
                }
            }
            assertEquals(View.VISIBLE, footer(list).getVisibility());
        } finally {
            removeWalkers(extra);
        }
    }

    @Test
    public void rankingKeepsItsRowsAfterAnEmptyLaterPage() throws Exception {
        ServerSupport.login("13800000002", "123456");
        List<String> extra = addWalkersYesterday(17, "3"); // 20 in all: one full page, then none
        try {
            Intent intent = new Intent().putExtra("ActivityId", "3");
            ActivityRankingActivity ranking = Robolectric.buildActivity(ActivityRankingActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) ranking.findViewById(R.id.recyclerView);
            // The three users already in the data plus 17 extra make 20 rows, one full page plus
            // the footer; the next page is empty, which disables the footer but keeps the rows and
            // hides the empty view.
            until(() -> list.getAdapter().getItemCount() == 21);
            final TextView more = footer(list);
            assertEquals("点击查看更多排名", more.getText().toString());
            click(more);
            until(() -> !more.isEnabled());
            assertEquals(21, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, ranking.findViewById(R.id.empty).getVisibility());
        } finally {
            removeWalkers(extra);
        }
    }

    @Test
    public void rankingSurvivesAServerError() {
        ServerSupport.login("13800000002", "123456");
        // Both ranking endpoints answer with an error, so the list holds only the footer on either
        // tab and the screen stays open.
        ServerSupport.failing("stepController.do?frontUserYesterdayRank", "activityTeamUserController.do?frontTeamYesterdayRank");
        Intent intent = new Intent().putExtra("ActivityId", "1");
        ActivityRankingActivity ranking = Robolectric.buildActivity(ActivityRankingActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.recyclerView);
        loaded();
        assertEquals(1, list.getAdapter().getItemCount()); // the footer alone
        click(ranking.findViewById(R.id.group));
        loaded();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(ranking.isFinishing());
    }

    /** The load-more footer of a ranking list, scrolled into view. */
    static TextView footer(RecyclerView list) {
        // The footer is the last item; the list is scrolled to it and laid out before its view
        // holder is looked up, since a holder is only found for a position that has been laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return (TextView) holder.itemView.findViewById(R.id.load_more);
    }

    // The stand-in server (started in this JVM by ServerSupport) holds only three users; a ranking
    // long enough to page through gets more walkers for the time of one test, put in its store.
    private static Object store() throws Exception {
        Field server = ServerSupport.class.getDeclaredField("server");
        server.setAccessible(true);
        Object union = server.get(null);
        Field store = union.getClass().getDeclaredField("store");
        store.setAccessible(true);
        return store.get(union);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> users(Object store) throws Exception {
        Field d = store.getClass().getDeclaredField("data");
        d.setAccessible(true);
        Object data = d.get(store);
        Field users = data.getClass().getDeclaredField("users");
        users.setAccessible(true);
        return (List<Object>) users.get(data);
    }

    /**
     * Adds n users w0 to w(n-1) in the given department, each with yesterday's total of 1000 + i
     * steps, so w(n-1) ranks highest among them. The JSON uses single quotes and unquoted names,
     * which Gson's fromJson reads leniently. Everything is added under the store's lock so the
     * server never sees a half-added user; the ids are returned for removeWalkers.
     */
    static List<String> addWalkersYesterday(int n, String departId) throws Exception {
        Object store = store();
        Class<?> user = Class.forName("unionserver.Store$User");
        Class<?> step = Class.forName("unionserver.Store$Step");
        Method put = store.getClass().getDeclaredMethod("putSteps", step);
        put.setAccessible(true);
        String yesterday = LocalDate.now().minusDays(1).toString();
        Gson gson = new Gson();
        List<String> ids = new ArrayList<>();
        synchronized (store) {
            for (int i = 0; i < n; i++) {
                String id = "w" + i;
                users(store).add(gson.fromJson("{id:'" + id + "',account:'" + id + "',password:'x',name:'职工" + i
                        + "',telephone:'" + id + "',departId:'" + departId + "',pic:''}", user));
                put.invoke(store, gson.fromJson("{userId:'" + id + "',date:'" + yesterday + "',total:" + (1000 + i) + "}", step));
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Under the store's lock, removes each user whose id is in the list and each steps entry whose
     * key is one of those ids.
     */
    static void removeWalkers(List<String> ids) throws Exception {
        Object store = store();
        Field steps = store.getClass().getDeclaredField("steps");
        steps.setAccessible(true);
        Field id = Class.forName("unionserver.Store$User").getDeclaredField("id");
        id.setAccessible(true);
        synchronized (store) {
            for (java.util.Iterator<Object> it = users(store).iterator(); it.hasNext(); ) {
                if (ids.contains(id.get(it.next()))) {
                    it.remove();
                }
            }
            ((Map<?, ?>) steps.get(store)).keySet().removeAll(ids);
        }
    }
}
