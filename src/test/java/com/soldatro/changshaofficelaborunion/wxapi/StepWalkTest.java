/*
 * Robolectric tests for the step-walk screen WXEntryActivity, with its personal and team tabs, for
 * the upload of stored step days when the screen resumes, and for SendToWXActivity. setUp resets
 * the database handle and makes bindService return a live StepService2 binder, so the screen can
 * bind the way it does on a device. Each test logs in or writes login preferences and stored
 * StepInfo rows before building the screen through walk. It then polls with until or settle for
 * the background answers, and reads the tabs through their fragment tags. Server failures, a stale
 * token, a destroyed screen, a view made again and a recreation are each covered by one test.
 */
package com.soldatro.changshaofficelaborunion.wxapi;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;
import com.soldatro.changshaofficelaborunion.pedometer.utils.DbUtils;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.GroupMemberActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.SplendidMsgActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.YesterdayRankingActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.AcitivityWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.utils.DateUtils;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.soldatro.changshaofficelaborunion.ServerSupport.click;
import static com.soldatro.changshaofficelaborunion.ServerSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 the step-walk screen (WXEntryActivity and its two tabs), J4 its step upload, the web links, SendToWXActivity. */
@RunWith(RobolectricTestRunner.class)
public class StepWalkTest {

    @Before
    public void setUp() {
        ServerSupport.start();
        // Without this reset the static handle would still point to the previous test's database,
        // so rows inserted here would not land in a database this test sees.
        UnionApplication.liteOrm = null; // the previous test's database: reopened for this one
        // WXEntryActivity binds StepService2: bindService hands it that service's Messenger binder
        Application app = RuntimeEnvironment.getApplication();
        // onBind(null) returns the service's binder; registering it for this intent makes the
        // screen's bindService connect to a real StepService2.
        StepService2 service = Robolectric.buildService(StepService2.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, StepService2.class),
                new ComponentName(app, StepService2.class), service.onBind(null));
    }

    private static ActivityController<WXEntryActivity> walk() {
        // The activity id "1" is the one the link intents are later checked to carry as
        // activityID.
        Intent intent = new Intent().putExtra("ActivityId", "1");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started screen and fails unless it is the given class; with nothing started,
     * getComponent throws on the null intent.
     */
    private static Intent started(android.app.Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void personalAndTeamTabsShowTheWalk() {
        ServerSupport.login("13800000001", "123456");
        final WXEntryActivity activity = walk().get();
        final View personal = activity.getSupportFragmentManager().findFragmentByTag("PersonalActionFragment").getView();
        final View group = activity.getSupportFragmentManager().findFragmentByTag("MyGroupActionFragment").getView();
        final ListView links = (ListView) personal.findViewById(R.id.lv_titles);
        // Three loads run in parallel: the link list, the header picture and the team's city
        // status. The test waits for all of them before reading any figures.
        until(() -> links.getAdapter() != null && personal.findViewById(R.id.lly_head).getBackground() instanceof BitmapDrawable
                && text(group, R.id.tv_city_status).length() > 0);
        assertEquals("张伟", text(personal, R.id.user_name));
        assertEquals("4200", text(personal, R.id.tv_step_num));
        assertEquals("今日完成度42%", text(personal, R.id.tv_completeness));
        assertEquals("1", text(personal, R.id.tv_ranking));
        assertEquals("4", text(personal, R.id.tv_integral));
        assertEquals("61分", text(personal, R.id.tv_total_integral));
        assertEquals("64.45公里", text(personal, R.id.tv_total_distance));
        // Four links, of which the first row is built through the adapter so that its title and
        // its click can be checked.
        assertEquals(4, links.getAdapter().getCount());
        View row = links.getAdapter().getView(0, null, links);
        assertEquals("活动规则", text(row, R.id.tv_url_name));
        links.performItemClick(row, 0, 0);
        Intent web = started(activity, AcitivityWebView.class);
        assertEquals("活动规则", web.getStringExtra("title"));
        assertEquals("1", web.getStringExtra("activityID"));
        assertTrue(web.getStringExtra("url").endsWith("/gh/page/activity/1/rule"));

        // AcitivityWebView opens the link under its title
        AcitivityWebView page = Robolectric.buildActivity(AcitivityWebView.class, web).setup().get();
        assertEquals("活动规则", text(page.getWindow().getDecorView(), R.id.title));
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // the mini-program launch goes through the WeChat SDK, which finds no WeChat here
        click(personal.findViewById(R.id.tv_refreshtoday));
        // Nothing is started, because without WeChat the SDK launch ends before any activity
        // starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity.findViewById(R.id.group));
        assertTrue(group.isShown());
        assertFalse(personal.isShown());
        assertEquals("工委先锋队", text(group, R.id.group_name));
        assertEquals("1", text(group, R.id.tv_today_ranking));
        assertEquals("80", text(group, R.id.tv_integral));
        assertEquals("1", text(group, R.id.tv_yesterday_rankin));
        assertEquals("已到达株洲（第3关 株洲-衡阳）", text(group, R.id.tv_city_status));
        ListView teamLinks = (ListView) group.findViewById(R.id.lv_titles);
        assertEquals(4, teamLinks.getAdapter().getCount());
        // Position 3 is the last of the four team links; no row view is needed for the click.
        teamLinks.performItemClick(null, 3, 3);
        web = started(activity, AcitivityWebView.class);
        assertEquals("精彩留言", web.getStringExtra("title"));
        assertEquals("1", web.getStringExtra("activityID"));
        click(group.findViewById(R.id.ll_group_personnel));
        Intent members = started(activity, GroupMemberActivity.class);
        assertEquals("1", members.getStringExtra("teamID"));
        assertEquals("1", members.getStringExtra("activityID"));
        click(group.findViewById(R.id.ll_yesterday_ranking));
        Intent ranking = started(activity, YesterdayRankingActivity.class);
        assertEquals("1", ranking.getStringExtra("id"));
        // The default is true, so reading false shows the screen put false in the intent.
        assertFalse(ranking.getBooleanExtra("isPersonal", true));
        click(activity.findViewById(R.id.iv_msg));
        assertEquals("1", started(activity, SplendidMsgActivity.class).getStringExtra("ActivityId"));
        click(activity.findViewById(R.id.personal));
        assertTrue(personal.isShown());
    }

    @Test
    public void resumeUploadsStoredDaysAndMarksTheOldOnes() {
        ServerSupport.login("13800000003", "654321"); // 王强: 1500 steps today on the server
        // Three days are stored: today (not uploaded), 30 days ago (not uploaded) and 40 days ago
        // (already uploaded).
        String today = DateUtils.getTodayDate();
        String old = LocalDate.now().minusDays(30).toString(); // before the walk: its sums stay as they are
        String sent = LocalDate.now().minusDays(40).toString();
        // The last constructor argument is the day, which queryById later uses as the key; the
        // boolean before it is the uploaded flag.
        DbUtils.insert(new StepInfo(1999, 0, 800, 0, 1100, false, today));
        DbUtils.insert(new StepInfo(3500, 0, 1500, 0, 2000, false, old));
        DbUtils.insert(new StepInfo(9000, 0, 4000, 0, 5000, true, sent)); // uploaded before: not sent again
        ActivityController<WXEntryActivity> controller = walk();
        // Polls until the 30-day-old row is marked uploaded, which shows the resume sent it.
        until(() -> DbUtils.getLiteOrm().queryById(old, StepInfo.class).isUpload());
        // Today's row is not marked, even though the old one was sent.
        assertFalse(DbUtils.getLiteOrm().queryById(today, StepInfo.class).isUpload());

        // the next resume shows the server's sums with the uploaded days
        controller.pause().resume();
        final View personal = controller.get().getSupportFragmentManager().findFragmentByTag("PersonalActionFragment").getView();
        // 1999 is the value stored for today, so the tab now shows the uploaded figures and not
        // the 1500 the server held before.
        until(() -> text(personal, R.id.tv_step_num).equals("1999"));
        assertEquals("今日完成度19%", text(personal, R.id.tv_completeness));
        assertEquals("1", text(personal, R.id.tv_integral));
        assertEquals("22分", text(personal, R.id.tv_total_integral)); // 3+5+4+6 + 1 today + 3 (30 days ago)
        assertEquals("24.22公里", text(personal, R.id.tv_total_distance));
    }

    @Test
    public void staleTokenLogsOutOnUpload() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The login is written straight into preferences with a token the server does not accept,
        // so the upload answer reports a bad token.
        SharedPrefrencesUtils.setParam(app, "loginstate", true);
        SharedPrefrencesUtils.setParam(app, "token", "stale");
        SharedPrefrencesUtils.setParam(app, "userId", "3");
        // One row two days old and not uploaded, so the resume has something to send.
        DbUtils.insert(new StepInfo(100, 0, 50, 0, 50, false, LocalDate.now().minusDays(2).toString()));
        final WXEntryActivity activity = walk().get();
        // A rejected token closes the walk screen and opens the login screen.
        until(activity::isFinishing);
        started(activity, LoginActivity.class);
        // The defaults are the opposite of what logout writes, so each check shows a value was
        // actually stored.
        assertEquals(false, SharedPrefrencesUtils.getParam(app, "loginstate", true));
        assertEquals("", SharedPrefrencesUtils.getParam(app, "token", "x"));
        assertEquals("", SharedPrefrencesUtils.getParam(app, "userId", "x"));
        // The failed upload leaves the row unmarked.
        assertFalse(DbUtils.getLiteOrm().query(StepInfo.class).get(0).isUpload());
    }

    @Test
    public void serverErrorsLeaveBothTabsAsTheyWere() {
        ServerSupport.login("13800000001", "123456");
        // Both tabs' data calls fail, so only the screen's starting values can appear.
        ServerSupport.failing("stepController.do?frontStepInfo", "activityTeamUserController.do?frontActivityTeamInfo");
        WXEntryActivity activity = walk().get();
        // 1500 ms lets any failing answer and its callbacks run before the checks.
        ServerSupport.settle(1500);
        View personal = activity.getSupportFragmentManager().findFragmentByTag("PersonalActionFragment").getView();
        View group = activity.getSupportFragmentManager().findFragmentByTag("MyGroupActionFragment").getView();
        // The tabs keep their layout defaults: "0" steps, an empty team name and "0" points.
        assertEquals("0", text(personal, R.id.tv_step_num));
        assertEquals("", text(group, R.id.group_name));
        assertEquals("0", text(group, R.id.tv_integral));
    }

    @Test
    public void headerPicturesFailingAfterTheScreenIsGoneAreDropped() throws Exception {
        ServerSupport.login("13800000001", "123456");
        ServerSupport.failing("files/act_banner.png"); // the header picture does not load
        final List<Runnable> pictures = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pictures::add); // both tabs' loads wait for the screen to go
        ActivityController<WXEntryActivity> controller = walk();
        // One header load per tab.
        until(() -> pictures.size() == 2);
        // The screen is gone before either load runs, so the failures reach destroyed fragments.
        controller.pause().stop().destroy();
        for (Runnable picture : pictures) {
            // Each held load runs on its own thread and is joined, so both have finished before
            // the settle runs what they posted back.
            Thread load = new Thread(picture);
            load.start();
            load.join();
        }
        // Passes when nothing throws while the failed loads report back after the destroy.
        ServerSupport.settle(300);
    }

    @Test
    public void personalTabWithItsViewMadeAgainShowsTheNextAnswer() {
        ServerSupport.login("13800000001", "123456");
        ActivityController<WXEntryActivity> controller = walk();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        final Fragment personal = fm.findFragmentByTag("PersonalActionFragment");
        until(() -> text(personal.getView(), R.id.tv_step_num).equals("4200"));
        fm.beginTransaction().detach(personal).commitNow(); // the view is destroyed
        fm.beginTransaction().attach(personal).commitNow(); // and made again
        ((TextView) personal.getView().findViewById(R.id.tv_step_num)).setText("0");
        controller.pause().resume(); // the resume asks for the day's figures again
        until(() -> text(personal.getView(), R.id.tv_step_num).equals("4200"));
        assertEquals("64.45公里", text(personal.getView(), R.id.tv_total_distance));
    }

    @Test
    public void recreatedScreenKeepsOneFragmentPerTab() {
        ServerSupport.login("13800000001", "123456");
        ActivityController<WXEntryActivity> controller = walk();
        controller.recreate(); // e.g. a rotation
        WXEntryActivity activity = controller.get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        // Exactly two children in the container: one fragment per tab after the recreation, with
        // no duplicates added.
        assertEquals(2, container.getChildCount());
        click(activity.findViewById(R.id.group));
        View group = activity.getSupportFragmentManager().findFragmentByTag("MyGroupActionFragment").getView();
        View personal = activity.getSupportFragmentManager().findFragmentByTag("PersonalActionFragment").getView();
        assertTrue(group.isShown());
        assertFalse(personal.isShown());
        // Lets the loads started by the recreated screen finish inside this test.
        ServerSupport.settle(1000);
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null if none exists.
     */
    private static EditText editor(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editor(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sendToWeChatAsksForTheTextAndLaunchesTheMiniProgram() {
        ServerSupport.login("13800000001", "123456");
        SendToWXActivity activity = Robolectric.buildActivity(SendToWXActivity.class).setup().get();
        click(activity.findViewById(R.id.send_to_wx));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // texts joins every text in the dialog, each followed by a newline: the title, the field's
        // text and the two buttons.
        assertEquals("send text\ntest\n取消\n分享\n", ServerSupport.texts(dialog.getWindow().getDecorView()));
        EditText editor = editor(dialog.getWindow().getDecorView());
        editor.setText("");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE)); // an empty text is not sent
        // The dialog closes and the screen stays open, since nothing was sent.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.send_to_wx));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editor(dialog.getWindow().getDecorView()).setText("健步走");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // A non-empty text is sent, and the screen finishes.
        assertTrue(activity.isFinishing());

        SendToWXActivity mini = Robolectric.buildActivity(SendToWXActivity.class).setup().get();
        click(mini.findViewById(R.id.send_to_wx2));
        assertTrue(mini.isFinishing());
        // The mini-program launch finishes this screen without starting any activity, as WeChat is
        // missing.
        assertNull(shadowOf(mini).getNextStartedActivity());
    }
}
