/*
 * Checks the party and group activity lists reached from the home tab, the screens their rows
 * open, the forced logout on a refused token, the life-service query tile's web page, and how the
 * lists behave when a call fails or its answer arrives too late. Helpers find a list by its
 * fragment's class, read a row's texts, compute expected dates relative to today, and tap a row to
 * capture the intent it starts. Every test starts the server in setUp, and most wait on an
 * asynchronous server answer before asserting.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AcitonDetailActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.GroupactionFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.PartyActivityFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: the party and group activity lists (DangQunActivityActivity) from the home tab, their rows'
 * screens, the group list's forced logout (J16), and LifeServiceIllegalWebView (J33).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityListsTest {

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    /**
     * Returns the lv_actio ListView of the first fragment in the activity that is an instance of
     * type. If there is none, it throws an AssertionError carrying the class's simple name, so a
     * missing page fails with a clear message instead of a NullPointerException.
     */
    private static ListView list(DangQunActivityActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lv_actio);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Only rows currently laid out are children of the ListView, so i must be below
     * getChildCount().
     */
    private static String row(ListView list, int i) {
        return ServerSupport.texts(list.getChildAt(i));
    }

    /**
     * Gives an ISO date such as "yyyy-MM-dd", offset by fromToday days from the current day. The
     * expected start and end dates therefore stay correct whatever day the test runs.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /**
     * Clicks row i with position and id both set to i, then takes the next started activity's
     * intent. Each call consumes one started intent, so the taps must be checked in the order they
     * happen.
     */
    private static Intent tap(DangQunActivityActivity activity, ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Both lists with names, dates, status and images; enabled 1 opens the web page, others the detail. */
    @Test
    public void listsShowActivitiesAndOpenTheirScreens() {
        ServerSupport.login("13800000001", "123456");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.ll_importent_news).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DangQunActivityActivity.class.getName(), opened.getComponent().getClassName());
        DangQunActivityActivity activity = Robolectric.buildActivity(DangQunActivityActivity.class, opened).setup().get();

        // 党建活动: an ongoing one open to the web (enabled 1), an ended one (enabled 0)
        final ListView party = list(activity, PartyActivityFragment.class);
        // Both rows come from an asynchronous answer; two children means the list has been filled.
        ServerSupport.waitFor(() -> party.getChildCount() == 2);
        assertEquals("“不忘初心”主题党日\n开始时间：\n" + day(-3) + "\n结束时间：\n" + day(10) + "\n火热进行中\n", row(party, 0));
        assertEquals("党史知识竞赛\n开始时间：\n" + day(-40) + "\n结束时间：\n" + day(-10) + "\n活动已结束\n", row(party, 1));
        final ImageView image = (ImageView) party.getChildAt(0).findViewById(R.id.iv_activity);
        // Waits until the row's image no longer shows the activity_insets placeholder resource,
        // meaning the downloaded image has replaced it.
        ServerSupport.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.activity_insets);

        // Row 0 has enabled 1, so it opens LifeServiceIllegalWebView with the activity's id and a
        // fixed title.
        Intent web = tap(activity, party, 0);
        assertEquals(LifeServiceIllegalWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("3", web.getStringExtra("ActivityId"));
        assertEquals("市直机关工委", web.getStringExtra("title"));
        // the web screen opens the url under the title
        LifeServiceIllegalWebView page = Robolectric.buildActivity(LifeServiceIllegalWebView.class, web).setup().get();
        assertEquals("市直机关工委", ServerSupport.texts(page.findViewById(R.id.title)).trim());
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(web.getStringExtra("url").endsWith("/gh/page/activity/3"));

        // Row 1 has enabled 0, so it opens the detail screen instead.
        Intent detail = tap(activity, party, 1);
        assertEquals(AcitonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("ActivityId"));

        // 群团活动: the web page's title is the activity's name
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The group rows are checked only by their first and last lines, since their dates are not
        // asserted here.
        final ListView group = list(activity, GroupactionFragment.class);
        ServerSupport.waitFor(() -> group.getChildCount() == 2);
        assertTrue(row(group, 0).startsWith("“健康长沙 快乐健步”职工健步走\n") && row(group, 0).endsWith("火热进行中\n"));
        assertTrue(row(group, 1).startsWith("职工书画摄影作品展\n") && row(group, 1).endsWith("活动已结束\n"));
        // In this list the ongoing row 0 opens the detail and the ended row 1 opens the web page,
        // the reverse of the party list. The screen chosen follows each activity's enabled value,
        // not the status text.
        detail = tap(activity, group, 0);
        assertEquals(AcitonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ActivityId"));
        web = tap(activity, group, 1);
        assertEquals(LifeServiceIllegalWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("2", web.getStringExtra("ActivityId"));
        assertEquals("职工书画摄影作品展", web.getStringExtra("title"));
    }

    /** J16: a stale token makes the group list answer "请先登录": logged out, sent to the login. */
    @Test
    public void staleTokenLogsOut() {
        ServerSupport.login("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // A real login runs first so the stored user id is valid; only the token is then replaced
        // with one the server refuses.
        SharedPrefrencesUtils.setParam(app, "token", "stale");
        DangQunActivityActivity activity = Robolectric.buildActivity(DangQunActivityActivity.class).setup().get();
        // The screen finishes itself when the group list's answer arrives, so the test waits for
        // isFinishing before checking the logout.
        ServerSupport.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The defaults passed to getParam (true, "x") differ from the expected values. The
        // assertions therefore prove the logout wrote the values rather than just reading
        // defaults.
        assertEquals(false, SharedPrefrencesUtils.getParam(app, "loginstate", true));
        assertEquals("", SharedPrefrencesUtils.getParam(app, "token", "x"));
        assertEquals("", SharedPrefrencesUtils.getParam(app, "userId", "x"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** J33: the life-service 违章查询 tile opens the web screen with no extras: its default page. */
    @Test
    public void illegalQueryTileOpensTheDefaultPage() {
        ServiceLifeActivity life = Robolectric.buildActivity(ServiceLifeActivity.class).setup().get();
        // The tile starts the web screen without url or title extras, so the screen falls back to
        // ILLEGAL_QUERY_URL and its own title.
        life.findViewById(R.id.life_service_illegal).performClick();
        Intent intent = shadowOf(life).getNextStartedActivity();
        assertEquals(LifeServiceIllegalWebView.class.getName(), intent.getComponent().getClassName());
        LifeServiceIllegalWebView page = Robolectric.buildActivity(LifeServiceIllegalWebView.class, intent).setup().get();
        assertEquals("违章查询", ServerSupport.texts(page.findViewById(R.id.title)).trim());
        assertEquals(LifeServiceIllegalWebView.ILLEGAL_QUERY_URL,
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The lists' answers come after their fragments were taken away (views unbound): they are dropped. */
    @Test
    public void answersAfterTheListsAreGoneAreDropped() {
        // Each fragment gets its own bare FragmentActivity as host. commitNow runs the add and the
        // remove synchronously, so the fragment is gone before its list request can answer.
        for (Fragment f : new Fragment[]{new PartyActivityFragment(), new GroupactionFragment()}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            ServerSupport.settle(1500);
            // Confirms the view was unbound; the test otherwise passes when the late answers throw
            // nothing.
            assertNull(f.getView());
        }
    }

    /** The party list's call answers HTTP 500 with no JSON: no rows, and the group list still shows. */
    @Test
    public void partyListServerErrorShowsNoRows() {
        // Only the party list's call fails; the group list's call is answered as usual.
        ServerSupport.failing("activityController.do?frontPartyActivityList");
        DangQunActivityActivity activity = Robolectric.buildActivity(DangQunActivityActivity.class).setup().get();
        final ListView group = list(activity, GroupactionFragment.class);
        ServerSupport.waitFor(() -> group.getChildCount() == 2);
        // Once the group rows are in, a further settle gives the failed party call time to finish
        // before checking it left no rows.
        ServerSupport.settle(1000);
        assertEquals(0, list(activity, PartyActivityFragment.class).getChildCount());
    }
}
