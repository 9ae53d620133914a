/*
 * Robolectric tests that drive the news-list screens and column fragments against a server started
 * before each test, checking rows, the banner hint, the footer, the refresh header and the intents
 * that open articles. The helpers read the RecyclerView's bound rows: position 0 is the banner row
 * and the last position is the footer, so a full page of ten articles gives twelve items. Answers
 * arrive asynchronously, so each step waits with ServerSupport.waitFor on what the screen shows.
 * Failures are switched on with ServerSupport.failing(paths) and switched off again with failing()
 * with no paths before the steps that expect answers.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.ImportentNewsAdapter;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.MoreNewsAdapter;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.MyHintView;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.WorkDynamicAdapter;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.AllopatryConsultFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.FileManageFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.GrassRootsWorkFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.InspectWorkFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.ProvinceMainPointFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.WorkDynamicFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.VoiceReadWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.soldatro.changshaofficelaborunion.ServerSupport.middleToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6 机关党群 and J7 纪检 column pagers, J10 a home tile's column list, and the screens nothing
 * opens that show the same lists: LaborUnionActivity and the three column fragments.
 * The screen is tall enough for a whole page of rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewsListsTest {

    @Before
    public void setUp() {
        // Runs before every test so the screens' Retrofit calls, and the direct banners() call,
        // reach the local server from their first request.
        ServerSupport.start();
    }

    /** The Intent a home tile starts. */
    private static Intent fromHome(int tile) {
        // setup() takes the main activity through create, start, resume and visible, so the tile
        // view is laid out and clickable.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Clears whatever the main screen started during setup, so getNextStartedActivity returns
        // the Intent started by this click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(tile).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The list of the column page (InspectWorkFragment) of the given column. */
    private static RecyclerView column(FragmentActivity activity, int columnId) {
        // Lets pending fragment transactions and pager page creation run first; without it a tab's
        // page may not be in the fragment manager yet.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the columnId argument because a pager holds several InspectWorkFragment
            // pages; column(activity, 14), for example, picks the 党建研究 tab's page.
            if (f instanceof InspectWorkFragment && f.getArguments().getInt("columnId") == columnId) {
                return (RecyclerView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        // Reached when no page for that column exists yet, failing the test with the column id in
        // the message.
        throw new AssertionError("column " + columnId);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers only read rows on screen; the tall qualifier in @Config keeps a whole page
        // visible.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private static TextView footer(RecyclerView list) {
        // The footer is the last adapter position: with ten articles the count is 12, so the
        // footer is at position 11.
        return (TextView) row(list, list.getAdapter().getItemCount() - 1);
    }

    /** The banner row's hint: its title and one "●" per dot. */
    private static String hint(RecyclerView list) {
        // The banner pager sits in row 0; its hint view is found among the pager's children by
        // type.
        ViewGroup pager = (ViewGroup) row(list, 0).findViewById(R.id.rollPagerView);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof MyHintView) {
                ViewGroup hint = (ViewGroup) pager.getChildAt(i);
                // Starts from the hint's trimmed text and appends one dot per ImageView child, so
                // two banners give "机关工会职工健步走火热进行中●●".
                StringBuilder sb = new StringBuilder(ServerSupport.texts(hint).trim());
                for (int j = 0; j < hint.getChildCount(); j++) {
                    if (hint.getChildAt(j) instanceof ImageView) {
                        sb.append('●');
                    }
                }
                return sb.toString();
            }
        }
        // An empty hint means the banner has not loaded yet, which the waitFor conditions below
        // use as their signal.
        return "";
    }

    private static List<BannerInfo.ObjBean> banners() throws Exception {
        // A synchronous Retrofit call to the same server, whose list the tests cut to one banner
        // and hand to notifyLoopData.
        return RetrofitFactory.getResponseInfoAPI().getBanner(1).execute().body().getObj();
    }

    @Test
    public void underWorkPagesToTheEndRefreshesAndOpensAnArticle() throws Exception {
        // The activity is built from the Intent the home tile started, so it gets the extras the
        // home screen passes.
        UnderWorkActivity activity = Robolectric.buildActivity(UnderWorkActivity.class, fromHome(R.id.ll_under_work)).setup().get();
        assertEquals("机关党群", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("工作动态\n党建研究\n经验交流\n异地传真\n", ServerSupport.texts(activity.findViewById(R.id.tabLayout)));

        // 工作动态: column 27 with its sub-columns, 13 articles, 10 a page
        final RecyclerView list = column(activity, 27);
        // 12 items are the banner, ten articles and the footer; the equal child count means all of
        // them are laid out.
        ServerSupport.waitFor(() -> list.getAdapter().getItemCount() == 12 && list.getChildCount() == 12
                && !hint(list).isEmpty());
        assertEquals("市总工会启动“金秋助学”活动", title(list, 1));
        // The count line is a number, "条留言", three spaces, then a yyyy-MM-dd date.
        assertTrue(((TextView) row(list, 1).findViewById(R.id.tv_count_time)).getText().toString()
                .matches("\\d+条留言 {3}\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("机关工会职工健步走火热进行中●●", hint(list));
        assertEquals("点击刷新 加载更多内容", footer(list).getText().toString());

        // Row 2 is the second article; its click starts the article screen with the article id as
        // a String extra.
        row(list, 2).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceReadWebView.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));

        // page 2 holds the last 3: the footer says there is no more and takes no more taps
        footer(list).performClick();
        // Page 2 adds the last three articles, so 13 articles plus banner and footer give 15.
        ServerSupport.waitFor(() -> list.getAdapter().getItemCount() == 15 && list.getChildCount() == 15);
        // Articles take positions 1 to 13, so position 13 is the last article of page 2.
        assertEquals("市总工会开展送清凉活动", title(list, 13));
        assertEquals("没有更多数据了", footer(list).getText().toString());
        assertFalse(footer(list).isEnabled());

        // pull to refresh: page 1 again, and the footer loads more again
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) ((View) list.getParent());
        final TextView header = (TextView) swipe.findViewById(R.id.tv_refresh);
        // setRefreshing(true) starts a refresh as a pull would; the header text changes at once,
        // before any answer.
        swipe.setRefreshing(true);
        assertEquals("刷新中...", header.getText().toString());
        // After the refresh the list is back to 12 rows and the footer is enabled, so paging
        // starts again from page 1.
        ServerSupport.waitFor(() -> list.getChildCount() == 12 && footer(list).isEnabled());
        assertEquals("点击刷新 加载更多内容", footer(list).getText().toString());

        // the banner's titles follow its list: one banner left, one title and one dot
        List<BannerInfo.ObjBean> banners = banners();
        ((MoreNewsAdapter) list.getAdapter()).notifyLoopData(banners.subList(1, 2));
        // subList(1, 2) keeps only the second banner, so the hint shows that banner's title and a
        // single dot.
        ServerSupport.waitFor(() -> hint(list).equals("工会动态●"));

        // 党建研究: column 14 alone; fewer than 10, so no footer
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        final RecyclerView research = column(activity, 14);
        // Four children here are the banner, two articles and the footer row, which is laid out
        // but GONE.
        ServerSupport.waitFor(() -> research.getChildCount() == 4);
        assertEquals("新时代机关党建工作的思考与实践", title(research, 1));
        assertEquals(View.GONE, footer(research).getVisibility());
    }

    @Test
    public void inspectWorkShowsItsThreeColumns() {
        // The ll_study tile opens the 纪检 screen; its first tab is column 34.
        InspectWorkActivity activity = Robolectric.buildActivity(InspectWorkActivity.class, fromHome(R.id.ll_study)).setup().get();
        assertEquals("工作动态\n廉政文化\n案例通报\n", ServerSupport.texts(activity.findViewById(R.id.tabLayout)));
        final RecyclerView work = column(activity, 34);
        ServerSupport.waitFor(() -> work.getChildCount() == 4);
        assertEquals("市纪委监委开展节前廉政提醒", title(work, 1));
        // the end of the column: the footer stays hidden
        assertEquals(View.GONE, footer(work).getVisibility());

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selecting tab 2 creates the page for column 36, which column() then finds after idling
        // the looper.
        final RecyclerView cases = column(activity, 36);
        ServerSupport.waitFor(() -> cases.getChildCount() == 4);
        assertEquals("关于几起违反中央八项规定精神问题的通报", title(cases, 1));
    }

    /** J10: the 工会 tile's column list. */
    @Test
    public void homeTileColumnListRefreshesAndOpensAnArticle() throws Exception {
        // This screen hosts a single list rather than a pager, so the list is found by id without
        // column().
        CurrentImportentNewsActivity activity = Robolectric.buildActivity(CurrentImportentNewsActivity.class,
                fromHome(R.id.labor_union)).setup().get();
        assertEquals("工会", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // Five children are the banner, three articles and the hidden footer.
        ServerSupport.waitFor(() -> list.getChildCount() == 5 && !hint(list).isEmpty());
        assertEquals("市总工会开展送清凉活动", title(list, 3));
        assertEquals("机关工会职工健步走火热进行中●●", hint(list));
        assertEquals(View.GONE, footer(list).getVisibility());
        // Row 3 is the third article, whose id the started Intent carries as "109".
        row(list, 3).performClick();
        assertEquals("109", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        final TextView header = (TextView) activity.findViewById(R.id.tv_refresh);
        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoad)).setRefreshing(true);
        assertEquals("刷新中...", header.getText().toString());
        // the answer ends the refresh ("成功刷新", then the header slides back)
        ServerSupport.waitFor(() -> !"刷新中...".equals(header.getText().toString()));
        // The row count is unchanged after the refresh, so page 1 replaced the rows instead of
        // being appended.
        assertEquals(5, list.getChildCount());
        assertEquals("机关工会职工健步走火热进行中●●", hint(list));

        ((ImportentNewsAdapter) list.getAdapter()).notifyLoopData(banners().subList(1, 2));
        ServerSupport.waitFor(() -> hint(list).equals("工会动态●"));
    }


    /**
     * J10 when things go wrong: HTTP errors of the news and banner calls say so, a page that failed
     * is asked for again at the next tap, and answers that arrive before the list is shown.
     */
    @Test
    public void columnListOnServerErrors() {
        // The Intent is built by hand with the same title and columnId extras a home tile passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentImportentNewsActivity.class)
                .putExtra("title", "时政要闻").putExtra("columnId", 37);
        // Both the news and the banner endpoints fail, so neither part of the screen receives
        // data.
        ServerSupport.failing("appCmsFrontController.do?appArticleList", "appAdController.do?getAppAd");
        final CurrentImportentNewsActivity failed = Robolectric.buildActivity(CurrentImportentNewsActivity.class, intent).setup().get();
        // middleToast reads the toast shown in the middle of the screen.
        ServerSupport.waitFor(() -> "暂时无法连接网络".equals(middleToast()));
        // Gives the second failing call time to finish before the item count is checked.
        ServerSupport.settle(500);
        // Two items are the banner row and the footer, with no articles.
        assertEquals(2, ((RecyclerView) failed.findViewById(R.id.swipe_target)).getAdapter().getItemCount());

        // the answers arrive before the screen is shown, then it shows them
        ServerSupport.failing();
        // Stops before visible(), so the answers arrive while the activity has no window and
        // nothing can be laid out.
        final ActivityController<CurrentImportentNewsActivity> controller = Robolectric.buildActivity(
                CurrentImportentNewsActivity.class, intent).create().start().postCreate(null).resume();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.swipe_target);
        // With no layout yet, the wait checks the adapter count and the private mBannerList
        // through reflection.
        ServerSupport.waitFor(() -> list.getAdapter().getItemCount() == 12
                && !ReflectionHelpers.<List<?>>getField(controller.get(), "mBannerList").isEmpty());
        // visible() attaches the window, so the rows already in the adapter are laid out.
        controller.visible();
        ServerSupport.waitFor(() -> list.getChildCount() == 12 && !hint(list).isEmpty());
        assertEquals("市委召开全会部署全年重点工作", title(list, 1));
        assertEquals("机关工会职工健步走火热进行中●●", hint(list));

        // page 2 fails, and the next tap asks for page 2 again
        ServerSupport.failing("appCmsFrontController.do?appArticleList");
        // Saving the toast count lets the wait see a new toast, not the earlier one with the same
        // text.
        final int shown = ShadowToast.shownToastCount();
        footer(list).performClick();
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > shown && "暂时无法连接网络".equals(middleToast()));
        // The failed page 2 is not appended: the adapter still holds the banner, ten articles and
        // the footer.
        assertEquals(12, list.getAdapter().getItemCount());
        ServerSupport.failing();
        footer(list).performClick();
        // Column 37 has eleven articles, so page 2 adds one row and the list reaches 13 children.
        ServerSupport.waitFor(() -> list.getChildCount() == 13);
        assertEquals("全市生态环境保护大会召开", title(list, 11));
        assertEquals("没有更多数据了", footer(list).getText().toString());
    }

    /** A column page (WorkDynamicAdapter) whose answers arrive before its host is shown. */
    @Test
    public void columnPageTakesAnswersBeforeItIsShown() {
        // A plain host taken only to resume, not visible, so the fragment's list cannot be laid
        // out yet.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class)
                .create().start().postCreate(null).resume();
        Fragment fragment = new GrassRootsWorkFragment();
        // commitNow runs the add synchronously, so getView() is not null on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Lets the banner answer arrive too, before the host is shown.
        ServerSupport.settle(500);
        controller.visible();
        ServerSupport.waitFor(() -> list.getChildCount() == 4 && !hint(list).isEmpty());
        assertEquals("新时代机关党建工作的思考与实践", title(list, 1));
        assertEquals("机关工会职工健步走火热进行中●●", hint(list));
    }

    /**
     * 文件资料 (FileManageFragment): an HTTP error says so, and a search answered after the page's
     * view is gone changes nothing.
     */
    @Test
    public void fileListOnServerErrorAndAfterItsViewIsGone() {
        // Only the file-list endpoint fails, so the first fragment's search answer is an HTTP
        // error.
        ServerSupport.failing("appCmsFrontController.do?appShareFilesList");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FileManageFragment()).commitNow();
        ServerSupport.waitFor(() -> "暂时无法连接网络".equals(middleToast()));

        ServerSupport.failing();
        // A new fragment and host, with the server answering again.
        FileManageFragment fragment = new FileManageFragment();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView files = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> files.getChildCount() == 3);
        ((EditText) fragment.getView().findViewById(R.id.search_eidttext)).setText("笔记");
        // Starts a search for "笔记"; removing the fragment right after means the answer arrives
        // with the view gone.
        fragment.getView().findViewById(R.id.confirmSearch).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Gives the late answer time to arrive; the test requires only that handling it throws
        // nothing.
        ServerSupport.settle(3000);
    }

    /** §2: LaborUnionActivity, opened with no extras. */
    @Test
    public void laborUnionTabs() {
        // Built with no Intent, so the activity gets no extras.
        LaborUnionActivity activity = Robolectric.buildActivity(LaborUnionActivity.class).setup().get();
        assertEquals("工作动态\n组织机构\n文件资料\n", ServerSupport.texts(activity.findViewById(R.id.tabLayout)));
        // The first tab's list belongs to a WorkDynamicFragment, found by class rather than by
        // column id.
        final RecyclerView work = (RecyclerView) fragment(activity, WorkDynamicFragment.class).findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> work.getChildCount() == 12 && !hint(work).isEmpty());
        assertEquals("市总工会启动“金秋助学”活动", title(work, 1));
        assertEquals("机关工会职工健步走火热进行中●●", hint(work));
        // The footer tap loads page 2: three more articles, 15 children in all.
        footer(work).performClick();
        ServerSupport.waitFor(() -> work.getChildCount() == 15);
        assertEquals("没有更多数据了", footer(work).getText().toString());

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1's page is an InspectWorkFragment for column 14, so column() finds it by its
        // argument.
        final RecyclerView org = column(activity, 14);
        ServerSupport.waitFor(() -> org.getChildCount() == 4);
        assertEquals("新时代机关党建工作的思考与实践", title(org, 1));

        // 文件资料: the type 1 files, and the server's message as a toast
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        final RecyclerView files = (RecyclerView) fragment(activity, FileManageFragment.class).findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> files.getChildCount() == 3);
        // texts() joins the file titles with newlines, in list order.
        assertEquals("职工学习笔记\n机关党建工作学习资料\n中国工会章程（节选）\n", ServerSupport.texts(files));
        // The toast shows the message text from the server's answer.
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the view of the first fragment of the given class after pending transactions have
     * run.
     */
    private static View fragment(FragmentActivity activity, Class<?> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * §2: the three column fragments nothing shows, each in a plain activity. The first loads
     * when its view is made; the other two when shown (setUserVisibleHint, as a pager does).
     */
    @Test
    public void columnFragmentsShowTheirColumns() throws Exception {
        // first[i] holds the expected first article title of fragments[i].
        Fragment[] fragments = {new GrassRootsWorkFragment(), new ProvinceMainPointFragment(), new AllopatryConsultFragment()};
        String[] first = {"新时代机关党建工作的思考与实践", "“支部+工会”联建经验做法", "外地机关工会特色工作一览"};
        for (int i = 0; i < fragments.length; i++) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragments[i]).commitNow();
            // The second and third fragments load nothing until they are marked visible.
            if (i > 0) {
                ShadowLooper.idleMainLooper();
                // Before that, the list holds only the banner row and the footer.
                assertEquals(2, ((RecyclerView) fragments[i].getView().findViewById(R.id.swipe_target)).getChildCount());
                fragments[i].setUserVisibleHint(true);
            }
            final RecyclerView list = (RecyclerView) fragments[i].getView().findViewById(R.id.swipe_target);
            ServerSupport.waitFor(() -> list.getChildCount() == 4 && !hint(list).isEmpty());
            assertEquals(first[i], title(list, 1));
            assertEquals("机关工会职工健步走火热进行中●●", hint(list));
            // Clicking the first article starts the article screen from the fragment's host.
            row(list, 1).performClick();
            assertEquals(VoiceReadWebView.class.getName(),
                    shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        // The first fragment is still attached to its host, so its adapter can take new banner
        // data.
        RecyclerView list = (RecyclerView) fragments[0].getView().findViewById(R.id.swipe_target);
        ((WorkDynamicAdapter) list.getAdapter()).notifyLoopData(banners().subList(1, 2));
        ServerSupport.waitFor(() -> hint(list).equals("工会动态●"));
    }

    /**
     * Endpoint paths handed to ServerSupport.failing to make those calls fail.
     */
    private static final String NEWS = "appCmsFrontController.do?appArticleList";
    private static final String BANNERS = "appAdController.do?getAppAd";

    /** A column fragment in a plain activity, shown as a pager shows its page, once its list is in. */
    private static RecyclerView shown(FragmentActivity host, Fragment fragment) {
        // The add comes before setUserVisibleHint, the order a pager uses, so the fragments that
        // load on becoming visible also load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        // More than two children means at least one article besides the banner and footer rows.
        ServerSupport.waitFor(() -> list.getChildCount() > 2 && !hint(list).isEmpty());
        return list;
    }

    private static TextView header(RecyclerView list) {
        // The refresh header lives in the SwipeToLoadLayout that is the list's parent.
        return (TextView) ((View) list.getParent()).findViewById(R.id.tv_refresh);
    }

    /** Pulls to refresh while the server answers HTTP 500: the header says so and the rows stay. */
    private static void refreshFails(final RecyclerView list) {
        // Row count saved before the failing refresh, to show afterwards that nothing was removed.
        int rows = list.getChildCount();
        ServerSupport.failing(NEWS, BANNERS);
        ((SwipeToLoadLayout) list.getParent()).setRefreshing(true);
        ServerSupport.waitFor(() -> "刷新失败".equals(header(list).getText().toString()));
        // the banner's answer too
        ServerSupport.settle(1000);
        assertEquals(rows, list.getChildCount());
        // Switches failures off so later steps in the calling test get answers.
        ServerSupport.failing();
    }

    /**
     * The server answers HTTP 500 with no JSON: a refresh ends as failed and keeps the rows; a
     * load-more that failed asks for the same page the next time.
     */
    @Test
    public void serverErrorsEndTheRefreshAndKeepTheRows() {
        // These three fragments load one page only, so only the failing refresh is checked for
        // them.
        for (Fragment f : new Fragment[]{new GrassRootsWorkFragment(), new ProvinceMainPointFragment(), new AllopatryConsultFragment()}) {
            refreshFails(shown(Robolectric.buildActivity(FragmentActivity.class).setup().get(), f));
        }
        // These two page their column, so a failing load-more is checked before the refresh.
        for (Fragment f : new Fragment[]{new WorkDynamicFragment(), InspectWorkFragment.newInstance(27, 1)}) {
            final RecyclerView list = shown(Robolectric.buildActivity(FragmentActivity.class).setup().get(), f);
            assertEquals(12, list.getChildCount());
            ServerSupport.failing(NEWS);
            footer(list).performClick();
            // A failed load-more also shows "刷新失败" in the header.
            ServerSupport.waitFor(() -> "刷新失败".equals(header(list).getText().toString()));
            assertEquals(12, list.getChildCount());
            ServerSupport.failing();
            // page 2 again: the last 3
            footer(list).performClick();
            ServerSupport.waitFor(() -> list.getChildCount() == 15);
            assertEquals("市总工会开展送清凉活动", title(list, 13));
            assertEquals("没有更多数据了", footer(list).getText().toString());
            // A failing refresh after paging also keeps the 15 rows.
            refreshFails(list);
        }
    }

    /**
     * Answers that come after the page was left (its views unbound) are dropped: a pull to
     * refresh, the page goes, then its answers (each page once answered, once HTTP 500) arrive.
     */
    @Test
    public void answersAfterTheColumnPageIsGoneAreDropped() {
        // Round 0 lets the answers succeed; round 1 makes both endpoints fail.
        for (int round = 0; round < 2; round++) {
            Fragment[] fragments = {new GrassRootsWorkFragment(), new ProvinceMainPointFragment(),
                    new AllopatryConsultFragment(), new WorkDynamicFragment(), InspectWorkFragment.newInstance(27, 1)};
            for (Fragment f : fragments) {
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                RecyclerView list = shown(host, f);
                if (round == 1) {
                    ServerSupport.failing(NEWS, BANNERS);
                }
                ((SwipeToLoadLayout) list.getParent()).setRefreshing(true);
                // The fragment is removed right after the refresh starts, before any answer
                // arrives.
                host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
                ServerSupport.settle(1500);
                // The view is gone, and the late answers have been handled without an exception.
                assertNull(f.getView());
                ServerSupport.failing();
            }
        }
    }

    /**
     * The three column fragments keep their lists when their views are made again while they
     * live, as a pager does with a page it let go.
     */
    @Test
    public void columnFragmentsKeepTheirListsWhenTheirViewsAreMadeAgain() {
        for (Fragment f : new Fragment[]{new GrassRootsWorkFragment(), new ProvinceMainPointFragment(), new AllopatryConsultFragment()}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            assertEquals(4, shown(host, f).getChildCount());
            // Detach then attach destroys and remakes the fragment's view while the fragment
            // itself stays alive.
            host.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            // Lets the remade list lay out its rows.
            ShadowLooper.idleMainLooper();
            RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.swipe_target);
            // The four rows come back without a new request, so the fragment kept its list across
            // the remade view.
            assertEquals(4, list.getChildCount());
            assertEquals("机关工会职工健步走火热进行中●●", hint(list));
        }
    }
}
