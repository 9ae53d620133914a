/*
 * Checks, under Robolectric, how the main screen's activity tab loads its web page from the
 * address the server answers. The cases are a login made before the screen is built, a login made
 * after it, a stale token, an HTTP error, and a reply that arrives after the activity is
 * destroyed. Each test starts the server in setUp and builds AppMainActivity. It reaches the tab's
 * WebView through the tab helper. The shadow WebView's last loaded URL is what the tests assert,
 * and the destroyed-activity case only has to run without throwing.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.fragment;

import android.webkit.WebView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.AppMainActivity;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.soldatro.changshaofficelaborunion.ServerSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 the activity tab: the 工会动态 page whose address the server gives (readUrl). */
@RunWith(RobolectricTestRunner.class)
public class GroupActionTabTest {

    /**
     * Address returned by ServerSupport.start; expected page URLs are built from it, so the
     * assertions do not depend on the port or host the server picked.
     */
    private String base;

    @Before
    public void setUp() {
        base = ServerSupport.start();
    }

    /**
     * Clicks the tab's button and finds the fragment by the tag the app registers
     * ("GrouActionFragment", spelled as it stands). It then asserts the fragment is visible and
     * returns its WebView; a wrong tag would give null and fail with a NullPointerException at
     * isVisible.
     */
    private static WebView tab(AppMainActivity activity) {
        click(activity.findViewById(R.id.activity));
        GroupActionFragment fragment = (GroupActionFragment) activity.getSupportFragmentManager().findFragmentByTag("GrouActionFragment");
        assertTrue(fragment.isVisible());
        return (WebView) fragment.getView().findViewById(R.id.webview);
    }

    @Test
    public void activityTabLoadsTheAnsweredPage() {
        ServerSupport.login("13800000001", "123456");
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        final WebView web = tab(activity);
        // The URL is set only when the server's asynchronous answer comes back, so the exact
        // assertion runs only after a non-null URL has appeared.
        ServerSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The userId parameter 1 is the id of the account logged in at the start of this test.
        assertEquals(base + "page/union?userId=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void activityTabLoadsThePageAfterALoginMadeElsewhere() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ServerSupport.settle(500); // the tab's first request, without a user, is refused
        ServerSupport.login("13800000001", "123456"); // as the personal tab's login stores it
        final WebView web = tab(activity);
        ServerSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(base + "page/union?userId=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void staleTokenLoadsNothing() {
        // Writes the login preferences directly instead of logging in, so the app sees a logged-in
        // user whose token the server does not accept.
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "loginstate", true);
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", "stale");
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "userId", "1");
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        WebView web = tab(activity);
        // Nothing loading cannot be waited for, so a fixed settle gives the refused reply time to
        // arrive before asserting the URL is still null.
        ServerSupport.settle(1500);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serverErrorLoadsNothing() {
        ServerSupport.login("13800000001", "123456");
        ServerSupport.failing("appUserFrontController.do?getReadUrl"); // HTTP 500, no JSON
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        WebView web = tab(activity);
        // Gives the failing call time to answer; with HTTP 500 and no JSON body, the tab must
        // leave the WebView empty.
        ServerSupport.settle(1500);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void replyAfterTheScreenIsGoneIsDropped() {
        ServerSupport.login("13800000001", "123456");
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        GroupActionFragment fragment = (GroupActionFragment) controller.get().getSupportFragmentManager().findFragmentByTag("GrouActionFragment");
        // initData is called before the lifecycle teardown so a request is still in flight when
        // the views are destroyed.
        fragment.initData(); // as the tab's first entry after a login asks again
        controller.pause().stop().destroy();
        // There is no assertion: the test passes when handling the late answer throws nothing.
        ServerSupport.settle(1500); // the answer arrives after the page's views are gone
    }
}
