package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.config.Constant;
import com.soldatro.changshaofficelaborunion.manager.DownLoadInfo;
import com.soldatro.changshaofficelaborunion.manager.DownLoadManager;
import com.soldatro.changshaofficelaborunion.net.entity.FileListInfo;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.FileListAdapter;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.LifeDiscussFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.PoliticsLawFragment;
import com.soldatro.changshaofficelaborunion.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import static com.soldatro.changshaofficelaborunion.ServerSupport.middleToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the study library (党建文库 / 群团文库) from the home tab, its search and a file's download
 * (start, pause, resume, progress, open) from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyLibraryTest {

    /** Holds the download thread at the n-th "downloading" report after arm(n), until go(). */
    static class Gate implements DownLoadManager.DownLoadInfoObserver {
        final Semaphore held = new Semaphore(0);
        final Semaphore go = new Semaphore(0);
        volatile int left;
        volatile boolean passed;
        volatile Thread thread;

        @Override
        public void onDownLoadInfoChanged(DownLoadInfo info) {
            if (info.curState == DownLoadManager.STATE_DOWNLOADING && left > 0 && --left == 0) {
                thread = Thread.currentThread();
                passed = false;
                held.release();
                go.acquireUninterruptibly();
                passed = true;
            }
        }

        /** Waits until the download thread is held, and lets the row draw what it was told. */
        void awaitHeld() {
            ServerSupport.waitFor(() -> held.tryAcquire());
            ShadowLooper.idleMainLooper();
        }

        /** Lets the held thread go on and waits until it has ended its task (back in the pool). */
        void releaseAndAwaitIdle() {
            go.release();
            ServerSupport.waitFor(() -> passed && thread.getState() == Thread.State.WAITING);
        }
    }

    @Before
    public void setUp() throws Exception {
        ServerSupport.start();
        newProcess();
    }

    /** Like a new process, no downloads known from other tests' screens (nor left to them). */
    @After
    public void newProcess() throws Exception {
        Field instance = DownLoadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static <T extends Fragment> T fragment(StudySectionActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The job from the home tab: both libraries, icons by suffix, the search and its checks. */
    @Test
    public void librariesListAndSearch() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.ll_service).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StudySectionActivity.class.getName(), opened.getComponent().getClassName());
        StudySectionActivity activity = Robolectric.buildActivity(StudySectionActivity.class, opened).setup().get();
        assertTrue(ServerSupport.texts(activity.findViewById(R.id.tabLayout)).contains("党建文库"));

        View page = fragment(activity, PoliticsLawFragment.class).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        final Button confirm = (Button) page.findViewById(R.id.confirmSearch);
        EditText search = (EditText) page.findViewById(R.id.search_eidttext);
        ServerSupport.waitFor(() -> list.getChildCount() == 3);
        // type 1, newest first: the .docx row has the word icon, the .doc rows the "excel" one
        assertEquals("职工学习笔记\n机关党建工作学习资料\n中国工会章程（节选）\n", ServerSupport.texts(list));
        assertEquals(R.mipmap.union_file_word, icon(list.getChildAt(0), R.id.iv_avatar));
        assertEquals(R.mipmap.union_file_excel, icon(list.getChildAt(2), R.id.iv_avatar));

        confirm.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals("确认", confirm.getText().toString());

        search.setText("笔记");
        confirm.performClick();
        ServerSupport.waitFor(() -> "取消".equals(confirm.getText().toString()) && list.getChildCount() == 1);
        assertEquals("职工学习笔记\n", ServerSupport.texts(list));
        // 取消 clears the search
        confirm.performClick();
        ServerSupport.waitFor(() -> list.getChildCount() == 3);
        assertEquals("确认", confirm.getText().toString());
        assertEquals("", search.getText().toString());
        // a search without hits empties the list
        search.setText("没有这个文件");
        confirm.performClick();
        ServerSupport.waitFor(() -> list.getChildCount() == 0 && "取消".equals(confirm.getText().toString()));

        // 群团文库 (type 2) loads when shown
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        final RecyclerView list2 = (RecyclerView) fragment(activity, LifeDiscussFragment.class)
                .getView().findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> list2.getChildCount() == 2);
        assertEquals("健步走活动照片\n群团工作学习笔记\n", ServerSupport.texts(list2));
        assertEquals(R.mipmap.union_file_pdf, icon(list2.getChildAt(0), R.id.iv_avatar));
    }

    /**
     * A download started, paused, resumed after a search brought new rows, and opened. The bar
     * follows the bytes written, the row keeps following its file, and listing files leaves
     * nothing in the download folder.
     */
    @Test
    public void downloadPauseResumeAndOpen() {
        StudySectionActivity activity = Robolectric.buildActivity(StudySectionActivity.class).setup().get();
        View page = fragment(activity, PoliticsLawFragment.class).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        final Button confirm = (Button) page.findViewById(R.id.confirmSearch);
        ServerSupport.waitFor(() -> list.getChildCount() == 3);
        File dir = new File(FileUtils.getDir("file"));
        assertFalse(new File(dir, "ghzc.doc").exists());

        // start: the thread is held after its first 1024 of the 1116 bytes
        Gate gate = new Gate();
        DownLoadManager.getInstance().addObserver(gate);
        gate.left = 2;
        View row = list.getChildAt(0);
        assertEquals(R.mipmap.union_download, icon(row, R.id.download_state_image));
        row.findViewById(R.id.download_state_image).performClick();
        gate.awaitHeld();
        assertEquals(R.mipmap.union_downloading, icon(row, R.id.download_state_image));
        assertEquals(92, ((ProgressBar) row.findViewById(R.id.pb_filelist_item)).getProgress());
        // pause
        row.findViewById(R.id.download_state_image).performClick();
        assertEquals(R.mipmap.union_suspended, icon(row, R.id.download_state_image));
        gate.releaseAndAwaitIdle();
        File saved = new File(dir, "xxbj.docx");
        assertEquals(1024, saved.length());

        // a search brings new rows: the paused file's row still shows its download
        ((EditText) page.findViewById(R.id.search_eidttext)).setText("笔记");
        confirm.performClick();
        ServerSupport.waitFor(() -> "取消".equals(confirm.getText().toString()) && list.getChildCount() == 1);
        row = list.getChildAt(0);
        assertEquals(R.mipmap.union_suspended, icon(row, R.id.download_state_image));

        // resume: the file starts again from its first byte, and so does the bar
        gate.left = 2;
        row.findViewById(R.id.download_state_image).performClick();
        gate.awaitHeld();
        assertEquals(R.mipmap.union_downloading, icon(row, R.id.download_state_image));
        assertEquals(92, ((ProgressBar) row.findViewById(R.id.pb_filelist_item)).getProgress());
        gate.releaseAndAwaitIdle();
        final View done = row;
        ServerSupport.waitFor(() -> icon(done, R.id.download_state_image) == R.mipmap.union_view);
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.pb_filelist_item)).getProgress());
        assertTrue(saved.isFile());
        assertEquals(1116, saved.length());

        // open: the file in the download folder, with the .docx MIME type
        row.findViewById(R.id.download_state_image).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved), view.getData());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
    }


    /** Both libraries when the file list call answers HTTP 500: each says so and stays empty. */
    @Test
    public void librariesOnServerError() {
        ServerSupport.failing("appCmsFrontController.do?appShareFilesList");
        StudySectionActivity activity = Robolectric.buildActivity(StudySectionActivity.class).setup().get();
        ServerSupport.waitFor(() -> "暂时无法连接网络".equals(middleToast()));
        final int shown = ShadowToast.shownToastCount();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > shown && "暂时无法连接网络".equals(middleToast()));
        assertEquals(0, ((RecyclerView) fragment(activity, PoliticsLawFragment.class).getView()
                .findViewById(R.id.swipe_target)).getChildCount());
        assertEquals(0, ((RecyclerView) fragment(activity, LifeDiscussFragment.class).getView()
                .findViewById(R.id.swipe_target)).getChildCount());
    }

    /** A file whose name has no suffix is listed like the others. */
    @Test
    public void fileWithoutSuffixIsListed() {
        StudySectionActivity activity = Robolectric.buildActivity(StudySectionActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) fragment(activity, PoliticsLawFragment.class).getView()
                .findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> list.getChildCount() == 3);
        FileListInfo.ObjBean file = new FileListInfo.ObjBean();
        file.setName("工会工作手册");
        file.setRealpath(Constant.BASE_URL + "files/ghgzsc");
        file.setFileSize(100);
        ((FileListAdapter) list.getAdapter()).notifyData(Collections.singletonList(file));
        ServerSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("工会工作手册\n", ServerSupport.texts(list));
    }

    private static View firstRowOfPoliticsLaw() {
        StudySectionActivity activity = Robolectric.buildActivity(StudySectionActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) fragment(activity, PoliticsLawFragment.class).getView()
                .findViewById(R.id.swipe_target);
        ServerSupport.waitFor(() -> list.getChildCount() == 3);
        return list.getChildAt(0);
    }

    /** The file answers HTTP 500: the download fails and the row offers it again. */
    @Test
    public void downloadOnServerError() {
        final View row = firstRowOfPoliticsLaw();
        final AtomicReference<Integer> state = new AtomicReference<>();
        DownLoadManager.getInstance().addObserver(info -> state.set(info.curState));
        ServerSupport.failing("files/xxbj.docx");
        row.findViewById(R.id.download_state_image).performClick();
        ServerSupport.waitFor(() -> Integer.valueOf(DownLoadManager.STATE_DOWNLOADFAILED).equals(state.get()));
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.union_download, icon(row, R.id.download_state_image));

        // served again: the tap downloads it
        ServerSupport.failing();
        row.findViewById(R.id.download_state_image).performClick();
        ServerSupport.waitFor(() -> icon(row, R.id.download_state_image) == R.mipmap.union_view);
        assertEquals(1116, new File(FileUtils.getDir("file"), "xxbj.docx").length());
    }

    /**
     * A download cancelled while it runs stops at its next read, while a new row registers with the
     * manager during a report of the download thread.
     */
    @Test
    public void cancelStopsARunningDownload() {
        final View row = firstRowOfPoliticsLaw();
        final AtomicReference<DownLoadInfo> seen = new AtomicReference<>();
        DownLoadManager.getInstance().addObserver(info -> seen.set(info));
        Gate gate = new Gate();
        DownLoadManager.getInstance().addObserver(gate);
        gate.left = 2;
        row.findViewById(R.id.download_state_image).performClick();
        gate.awaitHeld();
        DownLoadManager.getInstance().addObserver(info -> { });
        DownLoadManager.getInstance().cancelDownLoad(seen.get());
        gate.releaseAndAwaitIdle();
        ShadowLooper.idleMainLooper();
        assertEquals(DownLoadManager.STATE_UNDOWNLOAD, seen.get().curState);
        assertEquals(1024, new File(FileUtils.getDir("file"), "xxbj.docx").length());
        assertEquals(R.mipmap.union_download, icon(row, R.id.download_state_image));
    }
}
