/*
 * Checks the message screens against the server for the user logged in before each test.
 * serverTitles asks the server directly for the message list and drops rows whose readState is
 * "2", while shownTitles reads the titles of the RecyclerView's laid-out rows; the list test
 * compares the two after every step. open builds SystemMessageActivity and waits until it shows
 * either rows or the empty view, so it works for both outcomes. The error tests switch endpoints
 * to an error status through ServerSupport.failing after the screen has loaded, so the rows
 * already shown can be checked against later failures.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.net.entity.LoginInfo;
import com.soldatro.changshaofficelaborunion.net.entity.SystemMsgInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterTest.click;
import static com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterTest.post;
import static com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyMessageActivity and J21: the message list of SystemMessageActivity, the detail screen, the
 * slide-delete with its confirmation and the empty view, with user 2's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Set in setUp; its token lets serverTitles query the server as user 2.
     */
    private LoginInfo.ObjBean user;

    @Before
    public void setUp() {
        ServerSupport.start();
        // Every test starts as user 2; two tests log in another user afterwards.
        user = ServerSupport.login("13800000002", "123456");
    }

    /** The titles of the rows the server gives user 2 that are not deleted, newest first. */
    private List<String> serverTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        for (JsonElement row : post("messageFrontController.do?sreachAllMessageList", user.getToken(), "2",
                "userId", "2").getAsJsonArray("obj")) {
            JsonElement state = row.getAsJsonObject().get("readState");
            // A missing or JSON-null readState counts as not deleted, so rows without the field
            // are kept.
            if (state == null || state.isJsonNull() || !"2".equals(state.getAsString())) {
                titles.add(row.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    /**
     * Reads only the attached child views, that is the rows laid out on screen and not the
     * adapter's full count.
     */
    private static List<String> shownTitles(SystemMessageActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_system_msg);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_msg_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The position is a child index, so 0 is the topmost laid-out row.
     */
    private static View row(SystemMessageActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.rv_system_msg)).getChildAt(position);
    }

    private static ActivityController<SystemMessageActivity> open(Intent intent) throws Exception {
        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup();
        SystemMessageActivity activity = controller.get();
        assertEquals("我的消息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Either outcome ends the wait, so open returns for an empty list as well as a filled one.
        ServerSupport.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE
                || shownTitles(activity).size() > 0);
        return controller;
    }

    @Test
    public void listDetailAndDelete() throws Exception {
        // MyMessageActivity opens the list with msgType 1 (system) or 2 (reminders)
        MyMessageActivity menu = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        click(menu.findViewById(R.id.rl_remind));
        // The reminders entry passes msgType 2; only the system entry's intent is kept for the
        // rest of the test.
        assertEquals(2, shadowOf(menu).getNextStartedActivity().getIntExtra("msgType", 0));
        click(menu.findViewById(R.id.rl_system));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("msgType", 0));

        ActivityController<SystemMessageActivity> controller = open(intent);
        SystemMessageActivity activity = controller.get();
        List<String> expected = serverTitles();
        // At least two messages are needed so that one is left after the first is deleted, before
        // the loop empties the list.
        assertTrue(expected.size() > 1);
        assertEquals(expected, shownTitles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty).getVisibility());

        // a tap opens the detail with the row's message; it is read from then on
        String title = shownTitles(activity).get(0);
        click(row(activity, 0).findViewById(R.id.ll_content));
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        // The tapped row's message travels to the detail screen as the serializable "msg" extra.
        SystemMsgInfo.ObjBean msg = (SystemMsgInfo.ObjBean) detailIntent.getSerializableExtra("msg");
        assertEquals(title, msg.getTitle());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, detailIntent).setup().get();
        ServerSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_detail)).length() > 0);
        assertEquals(msg.getContent(), ((TextView) detail.findViewById(R.id.tv_detail)).getText().toString());
        // Pausing and resuming makes the list reload, and the reloaded row 0 must no longer show
        // its unread mark.
        controller.pause().resume();
        ServerSupport.waitFor(() -> row(activity, 0).findViewById(R.id.view_unread).getVisibility() == View.INVISIBLE);

        // delete: "取消" keeps the row, "确定" deletes it at the server
        click(row(activity, 0).findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该条消息？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog without deleting; the list must stay as it was.
        click(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(expected, shownTitles(activity));
        click(row(activity, 0).findViewById(R.id.tv_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // the removed row leaves after its animation, which runs on the clock
        ServerSupport.until(() -> shownTitles(activity).size() == expected.size() - 1);
        // Lets the remove animation finish before the list is compared.
        ServerSupport.settle(300);
        expected.remove(title);
        assertEquals(expected, shownTitles(activity));
        // The server and a newly opened screen must agree with the one on screen.
        assertEquals(expected, serverTitles());
        assertEquals(expected, shownTitles(open(intent).get()));

        // deleting the rest leaves the empty view
        while (!shownTitles(activity).isEmpty()) {
            // The count is captured before the click, so the wait below compares against the count
            // from before this deletion.
            int left = shownTitles(activity).size();
            click(row(activity, 0).findViewById(R.id.tv_delete));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            ServerSupport.until(() -> shownTitles(activity).size() == left - 1);
        }
        ServerSupport.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // The toast from the last deletion.
        assertEquals("删除成功", toast());
        assertTrue(serverTitles().isEmpty());
        assertEquals(View.VISIBLE, open(intent).get().findViewById(R.id.ll_empty).getVisibility());
    }

    /**
     * User 3's list, detail and delete answered with an HTTP error status (no JSON): each says so,
     * the loading dialog goes and the rows stay.
     */
    @Test
    public void httpErrorsKeepTheMessages() throws Exception {
        // Switches to user 3 after setUp's user 2; the intent is built directly with msgType 1.
        ServerSupport.login("13800000003", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class).putExtra("msgType", 1);
        ActivityController<SystemMessageActivity> controller = open(intent);
        SystemMessageActivity activity = controller.get();
        List<String> shown = shownTitles(activity);
        assertTrue(shown.size() > 0);
        // Failing only after the list has loaded, so there are rows to act on.
        ServerSupport.failing("messageFrontController.do?sreachAllMessageList",
                "messageFrontController.do?sreachMessageEntity", "messageFrontController.do?delUserMessage");

        ShadowToast.reset();
        click(row(activity, 0).findViewById(R.id.tv_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络连接失败，请检查网络", toast());
        assertEquals(shown, shownTitles(activity));
        // The loading dialog must be closed after the failure, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // Resuming reloads the list, and that request now fails too.
        controller.pause().resume();
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络连接失败，请检查网络", toast());
        assertEquals(shown, shownTitles(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        click(row(activity, 0).findViewById(R.id.ll_content));
        // The detail screen is built from the intent the row tap started.
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络连接失败，请检查网络", toast());
        assertFalse(detail.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A reload that finds no unread message any more (user 4's were deleted elsewhere) empties the list. */
    @Test
    public void reloadWithoutUnreadMessagesEmptiesTheList() throws Exception {
        LoginInfo.ObjBean four = ServerSupport.login("13800000004", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class).putExtra("msgType", 1);
        ActivityController<SystemMessageActivity> controller = open(intent);
        SystemMessageActivity activity = controller.get();
        assertTrue(shownTitles(activity).size() > 0);
        // Deletes each of user 4's messages directly at the server, outside the screen that is
        // still open.
        for (JsonElement row : post("messageFrontController.do?sreachAllMessageList", four.getToken(), "4",
                "userId", "4").getAsJsonArray("obj")) {
            post("messageFrontController.do?delUserMessage", four.getToken(), "4",
                    "businessId", row.getAsJsonObject().get("id").getAsString(), "userId", "4");
        }
        controller.pause().resume();
        // The empty view is shown and every row is gone.
        ServerSupport.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        ServerSupport.until(() -> shownTitles(activity).isEmpty());
    }
}
