/*
 * Drives the message wall and the posting screen through Robolectric against the server that
 * ServerSupport starts, then checks both the screens and what the server stores. Each helper
 * follows one pattern: build an activity, wait on a view condition with ServerSupport.waitFor or
 * settle, then read views or pop the shadow's started-activity queue. The first test opens the
 * wall, follows its write button into the posting screen, grants the permissions, feeds a picker
 * result, posts, and reopens the wall from the intent the posting screen starts. The other two
 * tests cover an empty wall, a blank post, refused permissions and failing endpoints.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityMsgInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An activity's message wall (SplendidMsgActivity) and posting to it with photos
 * (PublishMsgActivity) against the stand-in server, whose activity 1 holds two messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMsgTest {

    /**
     * Order matters here. assertArrayEquals compares this array with the screen's request element
     * by element, and the noCamera array in the second test denies the third entry, the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Gives each test a fresh directory for the generated PNGs, and JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs before every test, so the server is up before any activity sends its first request.
        ServerSupport.start();
    }

    private static SplendidMsgActivity openWall(Intent intent) {
        // setup() takes the activity through create, start and resume; the wait below covers the
        // answer that arrives asynchronously.
        final SplendidMsgActivity wall = Robolectric.buildActivity(SplendidMsgActivity.class, intent).setup().get();
        // Either outcome ends the wait: the empty placeholder is shown, or at least one row is
        // laid out. Callers then assert which of the two they got.
        ServerSupport.waitFor(() -> wall.findViewById(R.id.empty).getVisibility() == View.VISIBLE
                || ((RecyclerView) wall.findViewById(R.id.rv_msg)).getChildCount() > 0);
        return wall;
    }

    /** The wall's row whose texts contain the given text, scrolled into view. */
    private static View row(SplendidMsgActivity wall, String text) {
        RecyclerView rows = (RecyclerView) wall.findViewById(R.id.rv_msg);
        // Walks every adapter position because a RecyclerView binds only rows near its window.
        // Scrolling and settling for 30 ms lays the position out, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            ServerSupport.settle(30);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // texts() gives the row's texts as one string, so a substring match finds the message
            // body among the other fields of the row.
            if (ServerSupport.texts(row).contains(text)) {
                return row;
            }
        }
        // Fails with the searched text rather than returning null, so a missing post names itself
        // in the failure.
        throw new AssertionError("no row with " + text);
    }

    /** A finger tap on a RecyclerView cell (RecyclerItemClickListener reads touches). */
    private static void tap(RecyclerView recycler, int position) {
        // Touches are sent to the RecyclerView at the cell's centre. For example, a cell at left 0
        // with width 200 is hit at x 100.
        View cell = recycler.findViewHolderForAdapterPosition(position).itemView;
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair reads as a tap
        // rather than a drag.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper so whatever the tap posted, such as the permission request, has
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo picker the screen started since the last look, or null (other starts are skipped). */
    private static Intent picker(Activity activity) {
        Intent picker = null;
        // Drains the whole queue, so each call sees only what was started since the previous call.
        // The last picker found wins, and starts with no component or another class are dropped.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (PhotoPickerActivity.class.getName().equals(next.getComponent() == null ? null
                    : next.getComponent().getClassName())) {
                picker = next;
            }
        }
        return picker;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private File image(String name, int width, int height) throws Exception {
        // TYPE_INT_RGB starts all black, and one red row is drawn across the middle (y 24 for
        // height 48), so the image is not one flat colour.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            image.setRGB(x, height / 2, 0xD32F2F);
        }
        File file = folder.newFile(name);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void wallShowsMessagesAndAPostWithTwoPhotosAppearsOnIt() throws Exception {
        // Logs in as the user expected to appear as the post's author at the end.
        ServerSupport.login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplendidMsgActivity.class);
        // The wall reads the extra key ActivityId, while the posting screen gets activityId. The
        // assertions below check that the wall passes the id across under the new key.
        SplendidMsgActivity wall = openWall(intent.putExtra("ActivityId", "1"));
        assertEquals(View.GONE, wall.findViewById(R.id.empty).getVisibility());
        View li = row(wall, "今天走了一万多步，继续加油！");
        assertEquals("李娜", ((TextView) li.findViewById(R.id.msg_name)).getText().toString());
        // One message carries a single image, and the other hides its image strip entirely.
        assertEquals(1, ((ViewGroup) li.findViewById(R.id.msg_images)).getChildCount());
        assertEquals(View.GONE, row(wall, "和同事们一起健步走").findViewById(R.id.msg_images).getVisibility());

        ServerSupport.click(wall.findViewById(R.id.write_msg));
        Intent write = shadowOf(wall).getNextStartedActivity();
        assertEquals(PublishMsgActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("1", write.getStringExtra("activityId"));
        PublishMsgActivity publish = Robolectric.buildActivity(PublishMsgActivity.class, write).setup().get();

        // the "add" cell asks for the permissions first; once granted it opens the picker
        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.photo_recycler);
        // With no photos chosen, the adapter holds only the add cell.
        assertEquals(1, photos.getAdapter().getItemCount());
        tap(photos, 0);
        // The tap only requests all three permissions, in PERMISSIONS order; nothing is started
        // yet.
        assertArrayEquals(PERMISSIONS, shadowOf(publish).getLastRequestedPermission().requestedPermissions);
        // Grants the permissions in the shadow application so the screen's own checks pass, then
        // delivers the result the system dialog would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        publish.onRequestPermissionsResult(PublishMsgActivity.SETTING_NEED_CAMERA, PERMISSIONS, granted);
        Intent picker = picker(publish);
        // The picker is capped at two photos. A second tap after the grant opens it again with no
        // new request.
        assertEquals(2, picker.getIntExtra("MAX_COUNT", 0));
        tap(photos, 0);
        assertNotNull(picker(publish));

        ArrayList<String> paths = new ArrayList<>(Arrays.asList(image("a.png", 64, 48).getPath(),
                image("b.png", 40, 30).getPath()));
        // Answers the picker with two file paths under PhotoPicker.KEY_SELECTED_PHOTOS; settling
        // lets the adapter rebind.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        ServerSupport.settle(50);
        // two photos: no "add" cell any more
        assertEquals(2, photos.getAdapter().getItemCount());
        // The second cell is now a photo, and its image has been loaded.
        assertNotNull(((ImageView) photos.getChildAt(1).findViewById(R.id.iv_photo)).getDrawable());

        // nanoTime makes the content unique, so the lookups below find this post and not one from
        // an earlier run.
        String content = "我的两张健步走照片 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.add_content)).setText(content);
        ServerSupport.click(publish.findViewById(R.id.submit));
        // The upload answers asynchronously, so the test waits for finish() instead of checking at
        // once.
        ServerSupport.waitFor(() -> publish.isFinishing());
        assertEquals("发表成功！", toast());
        // After a post the screen starts the wall again, and that intent is reused to open a fresh
        // wall.
        Intent again = shadowOf(publish).getNextStartedActivity();
        assertEquals(SplendidMsgActivity.class.getName(), again.getComponent().getClassName());

        View mine = row(openWall(again), content);
        assertEquals("张伟", ((TextView) mine.findViewById(R.id.msg_name)).getText().toString());
        assertEquals(2, ((ViewGroup) mine.findViewById(R.id.msg_images)).getChildCount());
        // the server serves the uploaded photos as the JPEGs ImageUtil made of them
        ActivityMsgInfo.ObjBean posted = null;
        // Reads the list straight from the API, asking for up to 2000 entries from the first page
        // so the new post is found wherever it sorts. If several entries match, the last one is
        // kept.
        for (ActivityMsgInfo.ObjBean msg : RetrofitFactory.getResponseInfoAPI().activityMsg("1", 1, 2000)
                .execute().body().getObj()) {
            if (content.equals(msg.getContent())) {
                posted = msg;
            }
        }
        // Expected width and height for each upload, in the same order as the PNGs made above.
        int[][] sizes = {{64, 48}, {40, 30}};
        for (int i = 0; i < 2; i++) {
            String url = posted.getImagePaths().get(i);
            // kept under the file name the screen sent: the time in milliseconds (+ i) and .jpg
            assertTrue(url, url.matches(".*_[0-9]{13}\\.jpg"));
            Request get = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(get).execute()) {
                byte[] bytes = response.body().bytes();
                // The first two bytes, FF D8, are the JPEG start-of-image marker. The decoded size
                // then shows the image kept its dimensions.
                assertEquals(0xFF, bytes[0] & 0xFF);
                assertEquals(0xD8, bytes[1] & 0xFF);
                BufferedImage served = ImageIO.read(new java.io.ByteArrayInputStream(bytes));
                assertArrayEquals(sizes[i], new int[]{served.getWidth(), served.getHeight()});
            }
        }
    }

    @Test
    public void emptyWallEmptyPostAndRefusedPermissions() {
        ServerSupport.login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplendidMsgActivity.class);
        // Activity 4 has no messages, so the placeholder shows and the list is hidden.
        SplendidMsgActivity wall = openWall(intent.putExtra("ActivityId", "4"));
        assertEquals(View.VISIBLE, wall.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.rv_msg).getVisibility());

        Intent write = new Intent(RuntimeEnvironment.getApplication(), PublishMsgActivity.class);
        PublishMsgActivity publish = Robolectric.buildActivity(PublishMsgActivity.class,
                write.putExtra("activityId", "4")).setup().get();
        ((EditText) publish.findViewById(R.id.add_content)).setText("   ");
        ServerSupport.click(publish.findViewById(R.id.submit));
        assertEquals("请输入您要发表的内容！", toast());
        ServerSupport.settle(300);
        assertFalse(publish.isFinishing());

        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.photo_recycler);
        // With no photos, position 0 is the add cell.
        tap(photos, 0);
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // With every permission denied, the screen shows a toast and the queue holds no picker.
        publish.onRequestPermissionsResult(PublishMsgActivity.SETTING_NEED_CAMERA, PERMISSIONS, denied);
        assertEquals("请重新授权,否则无法正常使用", toast());
        assertNull(picker(publish));

        // storage granted but the camera refused: the picker, which offers the camera, stays shut
        ShadowToast.reset();
        tap(photos, 0);
        int[] noCamera = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED};
        publish.onRequestPermissionsResult(PublishMsgActivity.SETTING_NEED_CAMERA, PERMISSIONS, noCamera);
        assertEquals("请重新授权,否则无法正常使用", toast());
        assertNull(picker(publish));
    }

    @Test
    public void wallAndPostSurviveServerErrors() {
        ServerSupport.login("13800000001", "123456");
        // From here on, both the list endpoint and the add endpoint fail.
        ServerSupport.failing("appActivityCommentController.do?appActivityCommentList",
                "appActivityCommentController.do?addActivityComment");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplendidMsgActivity.class);
        SplendidMsgActivity wall = Robolectric.buildActivity(SplendidMsgActivity.class,
                intent.putExtra("ActivityId", "1")).setup().get();
        // openWall is not used, because it waits for the placeholder or for rows. With the list
        // failing, the adapter stays null, which is what the test checks.
        ActivityDetailTest.loaded();
        assertNull(((RecyclerView) wall.findViewById(R.id.rv_msg)).getAdapter());

        Intent write = new Intent(RuntimeEnvironment.getApplication(), PublishMsgActivity.class);
        PublishMsgActivity publish = Robolectric.buildActivity(PublishMsgActivity.class,
                write.putExtra("activityId", "1")).setup().get();
        ((EditText) publish.findViewById(R.id.add_content)).setText("服务器出错时的留言");
        ServerSupport.click(publish.findViewById(R.id.submit));
        // The failed add shows the network-error toast and leaves the screen open for another try.
        ServerSupport.waitFor(() -> "网络错误！".equals(toast()));
        assertFalse(publish.isFinishing());
    }
}
