/*
 * Robolectric tests that drive the personal-centre tab of AppMainActivity in both login states,
 * check its badge, its avatar change and its logout dialog, and compare the screen against the
 * server's own answers. Each test starts the server in setUp, opens the tab through
 * openPersonalTab, and then taps views with click or tap, which drain the main looper so that
 * posted work has run before the asserts. Login state reaches the tab through
 * SharedPrefrencesUtils, which pref reads back. The static helpers click, toast and post are
 * public, so other tests can call them.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.config.Constant;
import com.soldatro.changshaofficelaborunion.net.entity.LoginInfo;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.AppMainActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.DemandSelector;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.ServiceLifeActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.ChangePasswordActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.MyactivityActivity1;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.SystemMessageActivity;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14 the personal-centre tab in AppMainActivity (both login states, the login gate of its rows,
 * the unread badge, the avatar change) and J16 the logout through its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterTest {

    /**
     * Built anew by each openPersonalTab call; the avatar test drives it through a restart so the
     * tab reads a login stored after the tab was built.
     */
    private ActivityController<AppMainActivity> controller;
    private AppMainActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with a running server before any screen asks
        // it for data.
        ServerSupport.start();
    }

    /** Taps a view and runs what the tap posted. */
    public static void click(View view) {
        // Fails the test when the view has no click listener, because performClick then returns
        // false.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private View openPersonalTab() {
        // setup() takes the activity through create, start and resume, so the tab buttons exist
        // before the tap.
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.personal).performClick();
        // Gives the tab's asynchronous loads 200 ms to land before the permission request is
        // answered.
        ServerSupport.settle(200);
        // the start asks for the app's permissions: the user refuses them
        answerPermissions(false);
        // Drains every activity the start launched, so the next getNextStartedActivity in a test
        // returns only what that test's own tap opened.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity.getSupportFragmentManager().findFragmentByTag("PersonalCenterFragment").getView();
    }

    private static Object pref(String key) {
        // A missing key reads as false for loginstate and as "-" for any other key, so "-" (never
        // written) can be told apart from "", which logout writes.
        return SharedPrefrencesUtils.getParam(RuntimeEnvironment.getApplication(), key,
                key.equals("loginstate") ? (Object) false : "-");
    }

    /** Answers the pending permission request as the system's dialog does. */
    private void answerPermissions(boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails at once if the pending launch is not a runtime permission request, for example
        // when no request is waiting.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The array starts as all zeros, which is PERMISSION_GRANTED, so a grant only has to add
        // the permissions to the application shadow.
        int[] results = new int[names.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Hands back the result the way the platform's permission dialog does: the same names,
        // paired by index with one result each.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The latest toast's text, plain or from its custom view. */
    public static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built with a custom view has no plain text, so the text falls back to the
        // joined, trimmed texts of that view.
        return text != null && !text.isEmpty() ? text : ServerSupport.texts(ShadowToast.getLatestToast().getView()).trim();
    }

    /** Taps a view and returns the screen it opened. */
    private Intent tap(View root, int id) {
        // Cleared first, so toast() and shownToastCount() after the tap report only what this tap
        // showed.
        ShadowToast.reset();
        click(root.findViewById(id));
        // Fails with assertNotNull when the tap opened no screen; a tap that is expected only to
        // show a toast cannot use this helper.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** A call to the stand-in server as the given user. */
    public static JsonObject post(String action, String token, String userId, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name and value: ("userId", "1") adds one form field; an odd count
        // throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(Constant.BASE_URL + action)
                .header("token", token + "/" + userId).post(form.build()).build();
        // try-with-resources closes the response after the body has been read into a string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void loggedOutShowsLoginAndGatesTheRows() {
        View root = openPersonalTab();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_user).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_exit).getVisibility());
        assertEquals("1.0", ((TextView) root.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tv_msgnumber).getVisibility());

        for (int id : new int[]{R.id.ll_personal_center_activity, R.id.ll_personal_center_appeal,
                R.id.ll_personal_center_message, R.id.ll_personal_center_change_password}) {
            assertEquals(LoginActivity.class.getName(), tap(root, id).getComponent().getClassName());
            assertEquals("请先登录！", toast());
        }
        ShadowToast.reset();
        assertEquals(ServiceLifeActivity.class.getName(), tap(root, R.id.ll_personal_center_indent).getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(LoginActivity.class.getName(), tap(root, R.id.ll_login).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsUserBadgeRowsAndLogsOut() throws Exception {
        LoginInfo.ObjBean user = ServerSupport.login("13800000001", "123456");
        // the badge counts the user's messages whose readState is empty
        int unread = 0;
        for (JsonElement row : post("messageFrontController.do?sreachAllMessageList", user.getToken(), "1",
                "userId", "1").getAsJsonArray("obj")) {
            JsonElement state = row.getAsJsonObject().get("readState");
            // A missing readState, a JSON null and an empty string all count as unread.
            if (state == null || state.isJsonNull() || state.getAsString().isEmpty()) {
                unread++;
            }
        }
        // Keeps the badge check meaningful: with zero unread the badge would stay hidden and the
        // wait on it would not end.
        assertTrue(unread > 0);
        final View root = openPersonalTab();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_user).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_login).getVisibility());
        assertEquals("张伟", ((TextView) root.findViewById(R.id.user_name)).getText().toString());
        assertEquals("市直机关工委", ((TextView) root.findViewById(R.id.user_id)).getText().toString());
        assertEquals("1.0", ((TextView) root.findViewById(R.id.tv_version)).getText().toString());
        // The count arrives after the tab is shown, so the test polls until the badge becomes
        // visible before it reads the number.
        ServerSupport.waitFor(() -> root.findViewById(R.id.tv_msgnumber).getVisibility() == View.VISIBLE);
        assertEquals(unread + "", ((TextView) root.findViewById(R.id.tv_msgnumber)).getText().toString());

        assertEquals(MyactivityActivity1.class.getName(), tap(root, R.id.ll_personal_center_activity).getComponent().getClassName());
        assertEquals(DemandSelector.class.getName(), tap(root, R.id.ll_personal_center_appeal).getComponent().getClassName());
        assertEquals(SystemMessageActivity.class.getName(), tap(root, R.id.ll_personal_center_message).getComponent().getClassName());
        assertEquals(ChangePasswordActivity.class.getName(), tap(root, R.id.ll_personal_center_change_password).getComponent().getClassName());
        // No toast on any of the four rows: while logged in, none of them shows the login prompt.
        assertEquals(0, ShadowToast.shownToastCount());

        // J16: logout through the dialog; "关闭" keeps the login
        click(root.findViewById(R.id.tv_exit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗？", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the stored login as it was.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(true, pref("loginstate"));
        click(root.findViewById(R.id.tv_exit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("退出成功！", toast());
        assertEquals(false, pref("loginstate"));
        assertEquals("", pref("token"));
        assertEquals("", pref("userId"));
        // Logout clears token and userId to "" but keeps the stored name.
        assertEquals("张伟", pref("name"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_exit).getVisibility());
        // The message row is gated again after logout, so the tab reads the new state and not a
        // value cached at login.
        assertEquals(LoginActivity.class.getName(), tap(root, R.id.ll_personal_center_message).getComponent().getClassName());
    }

    /**
     * The avatar of a user who logs in after the tabs were made: the permission request, the
     * bottom dialog, the album, the crop and the Base64 upload; the server keeps the picture.
     */
    @Test
    public void avatarChangeUploadsThePicture() throws Exception {
        View root = openPersonalTab();
        ServerSupport.login("13800000002", "123456");
        // The tab was built while logged out; this lifecycle round trip lets it read the login
        // stored just before and show that user's name.
        controller.pause().stop().restart().resume();
        ServerSupport.settle(200);
        assertEquals("李娜", ((TextView) root.findViewById(R.id.user_name)).getText().toString());

        // without storage the dialog tells so; it opens once the permissions are granted
        ShadowDialog.reset();
        click(root.findViewById(R.id.user_avatar));
        // No dialog before the permission request is answered.
        assertEquals(null, ShadowDialog.getLatestDialog());
        answerPermissions(true);
        // External storage is not mounted yet at this point, so the dialog opens with that toast.
        assertEquals("请确认已经插入SD卡", toast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_cancel));
        assertTrue(!dialog.isShowing());
        // Cancel closes the dialog without starting the album or the camera.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // Mounting the storage lets the second tap go through without the toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(root.findViewById(R.id.user_avatar));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_photo));
        assertTrue(!dialog.isShowing());

        // the album hands back a picture file
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The picture is written under the app's external files directory; red marks the album
        // file so that it can be told apart from the cropped one.
        File picture = new File(activity.getExternalFilesDir(null), "album.png");
        writePng(picture, Color.RED);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the crop reads it and writes its result where it was told
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must receive the album file itself, by its path.
        assertEquals(picture.getAbsolutePath(), crop.intent.getData().getPath());
        // The crop's output path is taken from EXTRA_OUTPUT; blue is written there, so a blue
        // avatar later shows the cropped file was used and not the album file.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePng(cropped, Color.BLUE);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload runs in the background; this waits until localPic holds a real path, being
        // neither the "-" of a missing key nor "" from a logout.
        ServerSupport.waitFor(() -> !"".equals(pref("localPic")) && !"-".equals(pref("localPic")));
        assertEquals("头像修改成功", toast());
        assertEquals(cropped.getAbsolutePath(), pref("localPic"));
        String pic = (String) pref("pic");
        // The message argument prints the actual URL when the check fails.
        assertTrue(pic, pic.startsWith(Constant.BASE_URL + "uploads/avatar_2_") && pic.endsWith(".png"));
        // the server serves the uploaded bytes and gives them at the next login
        try (InputStream in = new URL(pic).openStream()) {
            // 0x89 followed by 'P' is the start of the PNG signature, so the server returns the
            // uploaded PNG bytes.
            assertEquals(0x89, in.read());
            assertEquals('P', in.read());
        }
        assertEquals(pic, ServerSupport.login("13800000002", "123456").getPic());
        // the avatar view shows the uploaded picture, cut to a circle
        final ImageView avatar = (ImageView) root.findViewById(R.id.user_avatar);
        // Polls until the view's center pixel is blue; centerColor returns 0 while Glide has not
        // finished, and 0 never equals Color.BLUE.
        ServerSupport.until(() -> centerColor(avatar) == Color.BLUE);
    }

    /** The center pixel of the picture that Glide put in a view (in the last layer of its cross-fade). */
    private static int centerColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // While a cross-fade is running, the new picture is in the last layer, and getCurrent
        // unwraps any state-dependent wrapper around it.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) drawable;
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1).getCurrent();
        }
        if (!(drawable instanceof GlideBitmapDrawable)) {
            // 0 is transparent black, so an empty or still-loading view never matches a real
            // colour the test waits for.
            return 0;
        }
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        // The picture is a single colour, so the center pixel stands for the whole image whatever
        // scaling or circle crop was applied.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void writePng(File file, int color) throws Exception {
        // Creates the missing parent directories, for example those of the crop's output path.
        file.getParentFile().mkdirs();
        // An 8×8 ARGB_8888 bitmap filled with one colour, saved as PNG at quality 100; PNG is
        // lossless, so the colour read back is exact.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
