/*
 * Exercises the home tab hosted in AppMainActivity, configured as a 360dp-wide screen. It covers
 * banner images and the news list, a forced pull-to-refresh, the ad dialog whose clicks depend on
 * login, the navigation tiles, and answers that arrive after the fragment is removed. setUp builds
 * a fresh activity for each test, finds the fragment by tag and clears intents started during
 * creation. As a result, started() sees only intents caused by the test's own taps. Asynchronous
 * loads are polled with ServerSupport.waitFor or until before anything is asserted.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AcitonDetailActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.AppMainActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.CurrentImportentNewsActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.DangQunActivityActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.InspectWorkActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.StudySectionActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.UnderWorkActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.VoiceReadWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5 the home tab: banner, news list, pull to refresh, the ad dialog behind the login and the
 * eight tiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HomeFragmentTest {

    /**
     * Rebuilt in setUp for each test; the helpers below read from these two fields.
     */
    private AppMainActivity activity;
    private View home;

    @Before
    public void setUp() {
        ServerSupport.start();
        activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // getView() is non-null here only because setup() has taken the activity through creation,
        // so the fragment tagged "HomeFragment" has made its view.
        home = activity.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
        // the permission request
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Tells a server image from a placeholder by type and width. Only a BitmapDrawable whose
     * bitmap is 360 wide counts, so any other drawable, or a narrower bitmap, returns false.
     */
    private static boolean loaded(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 360;
    }

    private Dialog adDialog() {
        // The wait requires a dialog containing carouselView, so a different dialog shown earlier
        // does not satisfy it.
        ServerSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.carouselView) != null);
        return ShadowDialog.getLatestDialog();
    }

    private Intent started() {
        // Pops one intent per call. When nothing was started it returns null, and the caller's
        // getComponent would throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the tile (ButterKnife takes a tap only after the one before has been handled). */
    private void tap(int id) {
        // Idling before the click, not after, drains the previous tap's pending work so this tap
        // is accepted.
        ShadowLooper.idleMainLooper();
        home.findViewById(id).performClick();
    }

    @Test
    public void bannerNewsListRefreshAndArticle() throws Exception {
        // the banner's two images come from the server (360 px wide; the placeholders are not)
        final ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.roll_head)).getChildAt(0);
        // All three conditions must hold at once: two pages, and both bitmaps at full width.
        ServerSupport.until(() -> banner.getChildCount() == 2 && loaded(banner.getChildAt(0)) && loaded(banner.getChildAt(1)));
        Dialog ad = adDialog();
        // Closing the ad must dismiss its dialog.
        ad.findViewById(R.id.close).performClick();
        assertFalse(ad.isShowing());

        final ListView news = (ListView) home.findViewById(R.id.rv_work_news);
        ServerSupport.waitFor(() -> news.getAdapter() != null && news.getChildCount() > 0);
        // column 27 and its four sub-columns, newest first
        assertEquals(13, news.getAdapter().getCount());
        // The bullet line and surrounding whitespace are stripped before comparing the newest
        // title.
        assertEquals("市总工会启动“金秋助学”活动", ServerSupport.texts(news.getChildAt(0)).replace("●\n", "").trim());
        // Row 1, the second-newest item, must open the voice-read web view with article id 101.
        news.performItemClick(news.getChildAt(1), 1, 1);
        Intent article = started();
        assertEquals(VoiceReadWebView.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));

        // a pull down: the support library shows its spinner and, once the spinner is in place,
        // calls the page's listener (its end-of-animation call needs a real drawing pass, so the
        // test makes that call itself)
        ListAdapter before = news.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // The listener is read by reflection from the private mListener field of
        // SwipeRefreshLayout. The test breaks if the support library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh must install a new adapter object, not only new data, and must end the
        // spinner. The unchanged count of 13 shows the reload yields the same list.
        ServerSupport.until(() -> news.getAdapter() != before && !swipe.isRefreshing());
        assertNotSame(before, news.getAdapter());
        assertEquals(13, news.getAdapter().getCount());
    }

    @Test
    public void adDialogOpensItsPageOnlyAfterLogin() {
        Dialog ad = adDialog();
        // The carousel's first child is its ViewPager; two pages are expected, one per ad.
        ViewPager pages = (ViewPager) ((ViewGroup) ad.findViewById(R.id.carouselView)).getChildAt(0);
        ServerSupport.waitFor(() -> pages.getChildCount() == 2);
        pages.getChildAt(0).performClick();
        // Before login, every page tap starts LoginActivity with a toast, whatever the ad's type.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        pages.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // After login the same pages branch on the ad's type.
        ServerSupport.login("13800000001", "123456");
        // page type "1": the web page of the ad, the dialog stays
        pages.getChildAt(1).performClick();
        Intent web = started();
        assertEquals(LifeServiceIllegalWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("2", web.getStringExtra("ActivityId"));
        assertTrue(web.getStringExtra("url").endsWith("/gh/page/activity/2"));
        assertEquals("职工书画摄影作品展", web.getStringExtra("title"));
        assertTrue(ad.isShowing());
        // another type: the activity whose id is the ad's url, and the dialog closes
        pages.getChildAt(0).performClick();
        Intent detail = started();
        assertEquals(AcitonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ActivityId"));
        assertFalse(ad.isShowing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        tap(R.id.ll_under_work);
        Intent under = started();
        assertEquals(UnderWorkActivity.class.getName(), under.getComponent().getClassName());
        // Both extras are read by key exactly as the code under test writes them, including
        // "titile".
        assertEquals(7, under.getIntExtra("pageType", 0));
        assertEquals("机关党群", under.getStringExtra("titile"));
        tap(R.id.ll_study);
        assertEquals(InspectWorkActivity.class.getName(), started().getComponent().getClassName());
        tap(R.id.ll_service);
        assertEquals(StudySectionActivity.class.getName(), started().getComponent().getClassName());

        int[] tiles = {R.id.employee_appeal, R.id.labor_union, R.id.youth_team, R.id.women_unite};
        // Column ids are listed explicitly because they are not consecutive in tile order. The
        // three arrays stay aligned by index.
        int[] columns = {31, 29, 28, 30};
        String[] titles = {"党建", "工会", "团工委", "妇工委"};
        for (int i = 0; i < tiles.length; i++) {
            tap(tiles[i]);
            Intent column = started();
            assertEquals(CurrentImportentNewsActivity.class.getName(), column.getComponent().getClassName());
            assertEquals(columns[i], column.getIntExtra("columnId", 0));
            assertEquals(titles[i], column.getStringExtra("title"));
        }

        // 党群活动 asks for the login first
        tap(R.id.ll_importent_news);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        ServerSupport.login("13800000001", "123456");
        // The second tap after login must go straight to the activity. tap() idles the looper
        // first, so the earlier tap's handling has finished.
        tap(R.id.ll_importent_news);
        assertEquals(DangQunActivityActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * The ad, banner and news answers come after the home fragment was taken away (its views
     * unbound, its activity gone): they are dropped.
     */
    @Test
    public void answersAfterTheHomeFragmentIsGoneAreDropped() {
        // A bare FragmentActivity hosts the fragment, so AppMainActivity's own setup plays no
        // part.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment gone = new HomeFragment();
        // commitNow runs each transaction at once, so the fragment is added, creates its views and
        // is removed before the settle begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gone).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        // The settle gives the pending ad, banner and news answers time to arrive. The test passes
        // only if they cause no exception, and it then confirms that the fragment no longer has an
        // activity.
        ServerSupport.settle(1500);
        assertNull(gone.getActivity());
    }
}
