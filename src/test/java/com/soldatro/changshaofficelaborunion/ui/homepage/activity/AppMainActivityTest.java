/*
 * Checks the app shell: the four bottom tabs, the login gate on the activity tab,
 * back-twice-to-exit, the permission request, the update check, and the start of the step service.
 * It also checks that the goods tab shows its two file libraries. Tabs are driven by clicking
 * their RadioButtons, and each result is read from which tagged fragment is not hidden. Calls to
 * ShadowLooper.idleMainLooper let queued fragment transactions and callbacks run before anything
 * is read. Every test starts the server in setUp.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;
import com.soldatro.changshaofficelaborunion.ui.goodsgroupbuy.fragment.DangJianFragment;
import com.soldatro.changshaofficelaborunion.ui.goodsgroupbuy.fragment.QunTuanFragment;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 the app shell (tabs, the activity tab's login gate, back to exit, permissions, update check,
 * step service) and J13 the goods tab's two file libraries.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {

    /**
     * The six permissions in the order the activity requests them; they are compared as lists, so
     * the order matters.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    /** Which of the four tab fragments are shown, by tag, e.g. "HomeFragment". */
    private static String shown(AppMainActivity activity) {
        // Idles the main looper so pending fragment transactions are applied before their hidden
        // state is read. The tags of non-hidden fragments are concatenated, giving "" when none
        // shows and two joined tags when two show. All four fragments must exist, or
        // findFragmentByTag returns null and the isHidden call fails.
        ShadowLooper.idleMainLooper();
        StringBuilder sb = new StringBuilder();
        FragmentManager fm = activity.getSupportFragmentManager();
        for (String tag : new String[]{"HomeFragment", "GoodsGroupFragment", "GrouActionFragment", "PersonalCenterFragment"}) {
            Fragment f = fm.findFragmentByTag(tag);
            if (!f.isHidden()) {
                sb.append(tag);
            }
        }
        return sb.toString();
    }

    @Test
    public void tabsSwitchAndTheActivityTabAsksForLogin() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // With no one logged in, this toast already appears while the activity is being set up.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("HomeFragment", shown(activity));

        ((RadioButton) activity.findViewById(R.id.goods)).performClick();
        assertEquals("GoodsGroupFragment", shown(activity));

        // not logged in: the login screen opens and the goods tab stays checked and shown
        ShadowActivity shadow = shadowOf(activity);
        // Clears earlier started intents so the next one read is the one caused by this click.
        shadow.clearNextStartedActivities();
        ((RadioButton) activity.findViewById(R.id.activity)).performClick();
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) activity.findViewById(R.id.goods)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.activity)).isChecked());
        assertEquals("GoodsGroupFragment", shown(activity));

        // after the login the tab opens and its page is loaded again with the user's id
        ServerSupport.login("13800000001", "123456");
        ((RadioButton) activity.findViewById(R.id.activity)).performClick();
        assertEquals("GrouActionFragment", shown(activity));
        final WebView web = (WebView) activity.getSupportFragmentManager().findFragmentByTag("GrouActionFragment")
                .getView().findViewById(R.id.webview);
        // String.valueOf turns a still-null URL into "null", so the condition evaluates to false
        // instead of throwing while waiting.
        ServerSupport.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("page/union?userId=1"));

        ((RadioButton) activity.findViewById(R.id.personal)).performClick();
        assertEquals("PersonalCenterFragment", shown(activity));
        ((RadioButton) activity.findViewById(R.id.home)).performClick();
        assertEquals("HomeFragment", shown(activity));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws InterruptedException {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (returns true) and only shows the exit prompt.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 1600 ms is longer than the 1.5 s window, so the next press counts as a first press
        // again.
        Thread.sleep(1600);
        // too late: it only asks again
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        // This press follows the previous one at once, inside the window, so the activity
        // finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsUpdateCheckAndStepService() {
        Application app = RuntimeEnvironment.getApplication();
        // the application starts the step service too; only the activity's start is looked at
        while (shadowOf(app).getNextStartedService() != null) {
        }
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The first service started after the drain is the one started by the activity.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(StepService2.class.getName(), service.getComponent().getClassName());

        // none granted: all six are asked for
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 111 is the request code the activity passes with its permission request.
        assertEquals(111, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so this
        // result reports all six as granted.
        int[] granted = new int[PERMISSIONS.length];
        activity.onRequestPermissionsResult(111, PERMISSIONS, granted);
        // Runs the callbacks that follow the permission result, including the update check, before
        // the dialogs are inspected.
        ShadowLooper.idleMainLooper();
        // the Pgyer stand-in finds no update: no update dialog
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No dialog shown by then may contain the new-version text; having no dialog at all
            // also passes.
            assertFalse(ServerSupport.texts(dialog.getWindow().getDecorView()).contains("发现新版本"));
        }

        // all granted before: nothing is asked
        shadowOf(app).grantPermissions(PERMISSIONS);
        AppMainActivity second = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    /** J13: the goods tab's 党建模块 (file type 3) and 群团模块 (type 4) lists from the server. */
    @Test
    public void goodsTabShowsBothFileLibraries() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.goods)).performClick();
        ShadowLooper.idleMainLooper();
        View goods = activity.getSupportFragmentManager().findFragmentByTag("GoodsGroupFragment").getView();
        TabLayout tabs = (TabLayout) goods.findViewById(R.id.tabLayout);
        assertEquals("党建模块", tabs.getTabAt(0).getText().toString());
        assertEquals("群团模块", tabs.getTabAt(1).getText().toString());
        // DangJianFragment lives in the goods fragment's child fragment manager, so the page
        // helper is used instead of the activity's fragments.
        final RecyclerView dangJian = (RecyclerView) page(activity, DangJianFragment.class).findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> dangJian.getChildCount() == 2);
        // ServerSupport.texts joins each text with a trailing newline, so two rows give two lines.
        assertEquals("主题党日活动照片\n党建工作资料汇编\n", ServerSupport.texts(dangJian));

        // Selecting the second tab must also move the ViewPager to item 1, which is asserted
        // before the second list is read.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) goods.findViewById(R.id.viewPager)).getCurrentItem());
        final RecyclerView qunTuan = (RecyclerView) page(activity, QunTuanFragment.class).findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> qunTuan.getChildCount() == 2);
        assertEquals("青年志愿服务笔记\n工会章程学习材料\n", ServerSupport.texts(qunTuan));
    }

    /** The view of the goods pager's page of the given class. */
    private static View page(AppMainActivity activity, Class<?> type) {
        // Idles the looper so the pager's child fragments have been created. It returns the view
        // of the first child of type, or throws an AssertionError naming the class.
        ShadowLooper.idleMainLooper();
        Fragment goods = activity.getSupportFragmentManager().findFragmentByTag("GoodsGroupFragment");
        for (Fragment f : goods.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
