/*
 * Exercises the personal-center activity list, the appeal list with its swipe-to-delete, and the
 * appeal reply screen through Robolectric, with ServerSupport.start() run before each test.
 * Appeals are created and checked straight through RetrofitFactory's API with synchronous
 * execute() calls, while the screens are driven by clicks and by MotionEvents sent to the
 * RecyclerView. Swipes and taps go through swipeLeft, tapMenu and touch, which build one gesture
 * from events that share a down time. The main looper is idled after swipes, so the row's slide
 * has finished before its open menu is tapped.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.AppealListInfo;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AcitonDetailActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My activities (J17), my appeals (J19), an appeal's reply (J20) and PowerQueryActivity1, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesAndAppealsTest {

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    /** J17: user 1's activities; enabled 1 opens the web page, enabled 0 the detail screen. */
    @Test
    public void myActivitiesOpenTheirScreens() {
        ServerSupport.login("13800000001", "123456");
        MyactivityActivity1 activity = Robolectric.buildActivity(MyactivityActivity1.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_activity);
        // Waits both for the adapter and for two laid-out rows, so the rows can be read and
        // clicked.
        ServerSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        String rows = ServerSupport.texts(list);
        assertTrue(rows, rows.contains("职工健步走") && rows.contains("主题党日"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_activity_empty).getVisibility());

        // Finds the row with the second title from its place in the combined text, so the test
        // does not depend on the order the server returns.
        int party = rows.indexOf("主题党日") < rows.indexOf("职工健步走") ? 0 : 1;
        // Position and id are both the row index.
        list.performItemClick(list.getChildAt(party), party, party);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(LifeServiceIllegalWebView.class.getName(), web.getComponent().getClassName());
        // The row with enabled 1 opens the web page, which gets its activity id, its title and an
        // http URL as extras.
        assertEquals("3", web.getStringExtra("ActivityId"));
        assertEquals("市直机关工委", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith("http://"));

        // 1 - party is the other row, whose activity has enabled 0.
        list.performItemClick(list.getChildAt(1 - party), 1 - party, 1 - party);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcitonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ActivityId"));
    }

    /**
     * J17: user 4 has joined no activity (ll_activity_empty); a stale token is answered "请先登录":
     * the user is logged out and sent to the login.
     */
    @Test
    public void emptyListAndStaleTokenLogout() {
        ServerSupport.login("13800000004", "123456");
        MyactivityActivity1 empty = Robolectric.buildActivity(MyactivityActivity1.class).setup().get();
        ServerSupport.waitFor(() -> empty.findViewById(R.id.ll_activity_empty).getVisibility() == View.VISIBLE);
        // With no activities the adapter is never set, so it stays null.
        assertNull(((ListView) empty.findViewById(R.id.lv_activity)).getAdapter());

        ServerSupport.login("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // User 1 is logged in, then the token is overwritten so the server will refuse it.
        SharedPrefrencesUtils.setParam(app, "token", "stale");
        MyactivityActivity1 activity = Robolectric.buildActivity(MyactivityActivity1.class).setup().get();
        ServerSupport.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default here is true, so reading false proves the screen cleared the login flag.
        assertEquals(false, SharedPrefrencesUtils.getParam(app, "loginstate", true));
        // The default is "x", so "" shows the screen wrote an empty user id.
        assertEquals("", SharedPrefrencesUtils.getParam(app, "userId", "x"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * J19: user 4 starts with no appeals (ll_empty); an appeal of theirs is listed, a row tap opens
     * its reply screen, and a left swipe and a tap on 删除 deletes it at the server, leaving ll_empty.
     */
    @Test
    public void appealListOpensAndDeletes() throws Exception {
        ServerSupport.login("13800000004", "123456");
        PersonalCenterAppealActivity empty = Robolectric.buildActivity(PersonalCenterAppealActivity.class).setup().get();
        ServerSupport.waitFor(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // The nanoTime suffix makes the content unique, so contains() matches only the appeal
        // created in this run.
        String content = "食堂饭菜涨价 " + System.nanoTime();
        // Creates the appeal directly through the API, not through a screen.
        assertTrue(RetrofitFactory.getResponseInfoAPI().postAppeal("4", "赵敏", "13800000004", "3", content)
                .execute().isSuccessful());
        PersonalCenterAppealActivity activity = Robolectric.buildActivity(PersonalCenterAppealActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_appeal_list);
        // User 4 had no appeals before, so exactly one row is expected.
        ServerSupport.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        String texts = ServerSupport.texts(row);
        assertTrue(texts, texts.contains("职工福利") && texts.contains(content) && texts.contains("未回复"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty).getVisibility());

        row.performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppealResponseActivity.class.getName(), reply.getComponent().getClassName());
        // Kept so the server's list can later be checked for this appeal's absence.
        String id = reply.getStringExtra("id");

        // swipe the row left past its menu, then tap the menu's 删除
        swipeLeft(list, row);
        // Advances the main looper's clock by 500 ms so the row finishes sliding before it is
        // checked and tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A negative translation means the row slid left and uncovered its menu.
        assertTrue(row.getTranslationX() < 0);
        tapMenu(list, row);
        ServerSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted appeal's id must be missing from the server's list for user 4.
        for (AppealListInfo.ObjBean a : RetrofitFactory.getResponseInfoAPI().getAppealList("4").execute().body().getObj()) {
            assertFalse(id.equals(a.getId()));
        }
    }

    /** Drags the row left past its menu. */
    private static void swipeLeft(View list, View row) {
        // The gesture runs along the row's vertical middle; the coordinates are relative to the
        // list, because getTop and getRight are measured from the list and the events are sent to
        // it.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 20 px in from the row's right edge.
        float x = row.getRight() - 20;
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, x, y);
        // Moves left in 30 px steps up to 600 px, which makes 20 move events before the release.
        for (int dx = 30; dx <= 600; dx += 30) {
            touch(list, t, MotionEvent.ACTION_MOVE, x - dx, y);
        }
        touch(list, t, MotionEvent.ACTION_UP, x - 600, y);
    }

    /** Taps the middle of the row's open menu (its 删除). */
    private static void tapMenu(View list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        // The open menu spans from right + translationX to right, so adding half the (negative)
        // translation gives its middle; for example, right 1080 and translation -200 give x 980,
        // the middle of 880 to 1080.
        float menuX = row.getRight() + row.getTranslationX() / 2;
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, menuX, y);
        touch(list, t, MotionEvent.ACTION_UP, menuX, y);
    }

    /**
     * J19: two rows deleted one after the other; the first delete is answered before the second:
     * each answer removes its own row.
     */
    @Test
    public void quickDeletesRemoveTheirOwnRows() throws Exception {
        // Two appeals with unique contents, so both rows come from this run.
        ServerSupport.login("13800000004", "123456");
        for (String content : new String[]{"食堂 " + System.nanoTime(), "停车 " + System.nanoTime()}) {
            assertTrue(RetrofitFactory.getResponseInfoAPI().postAppeal("4", "赵敏", "13800000004", "3", content)
                    .execute().isSuccessful());
        }
        PersonalCenterAppealActivity activity = Robolectric.buildActivity(PersonalCenterAppealActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_appeal_list);
        ServerSupport.waitFor(() -> list.getChildCount() == 2);
        // Lets the list's layout and animations settle before the rows are swiped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // References to the row views are kept, because the first row's removal can shift the
        // children's indexes.
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        swipeLeft(list, first);
        tapMenu(list, first);
        // the server deletes the first; its answer waits on the main looper while the second is deleted
        long end = System.currentTimeMillis() + 15000;
        while (RetrofitFactory.getResponseInfoAPI().getAppealList("4").execute().body().getObj().size() > 1
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A further pause before the second delete is started.
        Thread.sleep(500);
        float y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // the first touch only closes the open menu
        touch(list, t, MotionEvent.ACTION_DOWN, 100, y);
        touch(list, t, MotionEvent.ACTION_UP, 100, y);
        swipeLeft(list, second);
        tapMenu(list, second);
        ServerSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(RetrofitFactory.getResponseInfoAPI().getAppealList("4").execute().body().getObj().isEmpty());
    }

    /**
     * Each event gets the current time as its event time but the shared down time, so all events
     * together form one gesture; the event is recycled once it has been dispatched.
     */
    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * J20: appeal 1 of user 1 shows its reply, and a long press offers 复制, which puts the pressed
     * text (the appeal or the reply) on the clipboard; appeal 2 has no reply (tv_no_reply).
     */
    @Test
    public void appealReplyShowsAndCopies() {
        ServerSupport.login("13800000001", "123456");
        AppealResponseActivity activity = Robolectric.buildActivity(AppealResponseActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        final TextView answer = (TextView) activity.findViewById(R.id.answer_content);
        // Waits until the reply text has arrived.
        ServerSupport.waitFor(() -> answer.getText().length() > 0);
        assertTrue(answer.getText().toString().contains("颈椎检查"));
        assertTrue(((TextView) activity.findViewById(R.id.appeal_content)).getText().toString().contains("职工体检"));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_no_reply).getVisibility());

        // 复制 copies the text that was pressed
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each text view in turn is long-pressed, and the copy item in the dialog that opens is
        // tapped.
        for (int id : new int[]{R.id.appeal_content, R.id.answer_content}) {
            activity.findViewById(id).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_fuzhi).performClick();
            // The clipboard must hold exactly the text of the view that was pressed.
            assertEquals(((TextView) activity.findViewById(id)).getText().toString(), cm.getText().toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        AppealResponseActivity none = Robolectric.buildActivity(AppealResponseActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        // Appeal 2 has no reply, so the no-reply label is shown and the reply view is hidden.
        ServerSupport.waitFor(() -> none.findViewById(R.id.tv_no_reply).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, none.findViewById(R.id.answer_content).getVisibility());
        assertTrue(((TextView) none.findViewById(R.id.appeal_content)).getText().toString().contains("加班工资"));
    }

    /**
     * J17, J19, J20: the lists, the reply and the delete answered with an HTTP error status (no
     * JSON): each screen stays and says so; the row is kept.
     */
    @Test
    public void httpErrorsKeepTheScreens() {
        ServerSupport.login("13800000001", "123456");
        PersonalCenterAppealActivity appeals = Robolectric.buildActivity(PersonalCenterAppealActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) appeals.findViewById(R.id.rv_appeal_list);
        // The list loads before the endpoints are made to fail, so there is a row to delete.
        ServerSupport.waitFor(() -> list.getChildCount() > 0);
        // The row count from before the delete attempt, which must not change.
        int rows = list.getAdapter().getItemCount();
        // Lets the list settle before the swipe, as in the delete tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ServerSupport.failing("activityController.do?frontPersonActivityList", "pCenterAppealController.do?sreachList",
                "pCenterAppealController.do?sreachReply", "pCenterAppealController.do?delAppeal");
        ShadowToast.reset();
        swipeLeft(list, list.getChildAt(0));
        tapMenu(list, list.getChildAt(0));
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("删除失败", toast());
        // The failed delete keeps every row.
        assertEquals(rows, list.getAdapter().getItemCount());

        ShadowToast.reset();
        MyactivityActivity1 mine = Robolectric.buildActivity(MyactivityActivity1.class).setup().get();
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络错误", toast());
        // The activity list fails with its own message but the screen stays open.
        assertFalse(mine.isFinishing());

        // Both screens get the "id" extra, and each must show the same message and stay open when
        // its request fails.
        for (Class<? extends Activity> screen : Arrays.asList(PersonalCenterAppealActivity.class, AppealResponseActivity.class)) {
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", "1")).setup().get();
            ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("暂时无法连接网络", toast());
            assertFalse(activity.isFinishing());
        }
    }

    /** PowerQueryActivity1: nothing opens it; it builds with its layout. */
    @Test
    public void powerQuery1Opens() {
        PowerQueryActivity1 activity = Robolectric.buildActivity(PowerQueryActivity1.class).setup().get();
        // Finding both views shows the activity's layout was inflated.
        assertTrue(activity.findViewById(R.id.swipeToLoad) != null && activity.findViewById(R.id.swipe_target) != null);
    }
}
