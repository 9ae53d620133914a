/*
 * Drives the account screens through Robolectric by typing into EditText fields by id, clicking
 * buttons, and polling with ServerSupport.waitFor until a toast appears or the activity finishes.
 * It then checks the toast text, the SharedPreferences values the screens wrote, and, for the
 * login, the step rows in DbUtils and the services that were started. The tests that change user 3
 * on the server (password, profile) undo the change in a finally block by posting directly through
 * PersonalCenterTest.post, then log in again to prove the undo worked, so later tests see the same
 * data. The static helpers share no state of their own; they act on the application's preferences
 * and on the ShadowToast counter.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.net.entity.LoginInfo;
import com.soldatro.changshaofficelaborunion.net.entity.SystemMsgInfo;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepData;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;
import com.soldatro.changshaofficelaborunion.pedometer.utils.DbUtils;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterTest.click;
import static com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterTest.post;
import static com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15 the login screen, J16 the forced logout and the token read again, J22 the password change
 * and the profile editor (EditorInformationActivity), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        ServerSupport.start();
        // the step tables of this test's application
        UnionApplication.liteOrm = null;
    }

    /**
     * Reads a preference with "-" as the default, so a key the app never wrote comes back as "-"
     * and not null; the wrong-password test relies on this to show that no token was stored.
     */
    private static Object pref(String key) {
        return SharedPrefrencesUtils.getParam(RuntimeEnvironment.getApplication(), key, "-");
    }

    /**
     * Casts the looked-up view to EditText, so a wrong id fails here with a NullPointerException
     * or ClassCastException, at the typing step rather than at a later assertion.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * EditText extends TextView, so this reads input fields as well as labels.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through LoginActivity's views and waits for the server's answer. */
    private static LoginActivity login(String phone, String password) {
        // Clears earlier toasts so that the waitFor below only counts a toast raised by this
        // attempt and not one left over from an earlier login in the same test.
        ShadowToast.reset();
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are typed into.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_login_phone, phone);
        type(activity, R.id.et_login_pass, password);
        activity.findViewById(R.id.btn_login).performClick();
        // Any toast ends the wait, whether success or error; the caller tells which one it was
        // through toast().
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return activity;
    }

    /**
     * Pops queued started-service intents until the shadow returns null, so a later
     * getNextStartedService call only sees services started after this call.
     */
    private static void drainStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
    }

    @Test
    public void loginStoresTheUserAndResetsTheStepsOfANewUser() {
        // A stored user id that differs from the "1" this login will write is the condition under
        // which the test expects the login to clear the step rows and start the step service.
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "userId", "2");
        // One row in each step table, so the zero counts after the login show that rows were
        // removed rather than never present.
        DbUtils.insert(new StepInfo(5000, 0, 0, 0, 0, false, "2024-01-01"));
        StepData data = new StepData();
        data.setToday("2024-01-01");
        data.setStep("5000");
        DbUtils.insert(data);
        // Empties the service queue now, so the intent read after the login must come from the
        // login itself.
        drainStartedServices();

        LoginActivity activity = login("13800000001", "123456");
        assertEquals("登录成功", toast());
        assertTrue(activity.isFinishing());
        assertEquals("张伟", pref("name"));
        assertEquals("13800000001", pref("phone"));
        assertEquals("13800000001", pref("account"));
        assertTrue(((String) pref("pic")).endsWith("/gh/files/avatar1.png"));
        assertEquals("市直机关工委", pref("departname"));
        assertEquals("1", pref("userId"));
        // Only the length is checked, because the token's value changes from one login to the
        // next.
        assertEquals(32, ((String) pref("token")).length());
        // The default here is false, so reading true proves the screen wrote the flag.
        assertEquals(true, SharedPrefrencesUtils.getParam(activity, "loginstate", false));
        // another user logged in before: the step rows go and the step service starts
        assertEquals(0, DbUtils.getQueryAll(StepInfo.class).size());
        assertEquals(0, DbUtils.getQueryAll(StepData.class).size());
        // The first service queued since the queue was drained.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StepService2.class.getName(), service.getComponent().getClassName());

        // the same user again keeps the rows and starts nothing
        DbUtils.insert(new StepInfo(6000, 0, 0, 0, 0, false, "2024-01-02"));
        // The stored user id is now "1", the same as this login's, so the test expects no deletion
        // and no new service.
        assertEquals("登录成功", finishedWith(login("13800000001", "123456")));
        // Only the row inserted after the first login survives: the rows deleted earlier stay gone
        // and the new one is kept, giving 1.
        assertEquals(1, DbUtils.getQueryAll(StepInfo.class).size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Asserts that the activity is finishing before it reads the toast, so a login that stayed
     * open fails here and not on a toast comparison.
     */
    private static String finishedWith(Activity activity) {
        assertTrue(activity.isFinishing());
        return toast();
    }

    @Test
    public void wrongPasswordStaysAndRegisterOpens() {
        LoginActivity activity = login("13800000001", "wrong1");
        assertEquals("账号或密码错误", toast());
        assertFalse(activity.isFinishing());
        assertEquals(false, SharedPrefrencesUtils.getParam(activity, "loginstate", false));
        // "-" is pref's default, which shows the refused login never wrote a token.
        assertEquals("-", pref("token"));
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** J16: a token the server does not know sends the message detail to the login; after it the new token is used. */
    @Test
    public void staleTokenOpensLoginAndTheNewTokenIsUsed() {
        // These three preferences make the app treat user 3 as logged in, but with a token the
        // server does not accept.
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "loginstate", true);
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", "stale");
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "userId", "3");
        SystemMsgInfo.ObjBean msg = new SystemMsgInfo.ObjBean();
        msg.setId("4");
        // The message goes in as the "msg" extra; the same intent is reused below, so the only
        // difference between the two detail screens is the stored token.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailActivity.class).putExtra("msg", msg);
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        // The detail screen closes itself once the server rejects the token, so finishing is the
        // signal to wait for.
        ServerSupport.waitFor(detail::isFinishing);
        assertEquals("请先登录", toast());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // the login screen it opened stores a new token, which the next call carries
        assertTrue(login("13800000003", "654321").isFinishing());
        // Built after the login helper has stored the fresh token.
        MsgDetailActivity again = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        // An empty tv_detail means the content has not arrived yet; the wait ends once any text is
        // shown.
        ServerSupport.waitFor(() -> text(again, R.id.tv_detail).length() > 0);
        assertEquals("本周六22:00-24:00系统维护，期间暂停服务。", text(again, R.id.tv_detail));
        assertFalse(again.isFinishing());
    }

    /** J22 with user 3: the checks in order, the clear buttons, a refusal, the change; the password is put back. */
    @Test
    public void changePasswordChecksThenChangesAtTheServer() throws Exception {
        // User 3 is logged in before the screen is built; the refusal and the success further down
        // come from the server's answers for this account.
        ServerSupport.login("13800000003", "654321");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each row holds the old, new and confirm inputs and the expected toast, in the order the
        // form checks them: missing old, missing new, missing confirm, a new password too short
        // ("abc12" has 5 characters), too long ("abc1234567890" has 13), equal to the old one, and
        // a mismatch. The toast is read right after the click without any waiting, which shows
        // these checks run on the device without a server call.
        String[][] steps = {
                {"", "", "", "请填写原密码"},
                {"654321", "", "", "请填写新密码"},
                {"654321", "abc12", "", "请确认新密码"},
                {"654321", "abc12", "abc12", "请输入密码6-12位英文字母、数字或字符"},
                {"654321", "abc1234567890", "abc1234567890", "请输入密码6-12位英文字母、数字或字符"},
                {"654321", "654321", "654321", "新密码不能为近期密码"},
                {"654321", "abc123", "abc124", "两次数据密码不相同，请重新输入密码"},
        };
        for (String[] step : steps) {
            type(activity, R.id.et_former_pass, step[0]);
            type(activity, R.id.et_now_pass, step[1]);
            type(activity, R.id.et_now_pass1, step[2]);
            // Reset before each click so that the toast read belongs to this step alone.
            ShadowToast.reset();
            activity.findViewById(R.id.btn_submit).performClick();
            assertEquals(step[3], toast());
        }
        // the mismatch empties both new fields and keeps the old one
        assertEquals("", text(activity, R.id.et_now_pass) + text(activity, R.id.et_now_pass1));
        assertEquals("654321", text(activity, R.id.et_former_pass));
        // Each clear icon is checked on a field that holds text ("x" and "y" are typed just before
        // their icons), so the combined empty string below proves that every icon cleared its own
        // field.
        activity.findViewById(R.id.iv_former_empty).performClick();
        type(activity, R.id.et_now_pass, "x");
        activity.findViewById(R.id.iv_now_empty).performClick();
        type(activity, R.id.et_now_pass1, "y");
        activity.findViewById(R.id.iv_now_empty1).performClick();
        assertEquals("", text(activity, R.id.et_former_pass) + text(activity, R.id.et_now_pass) + text(activity, R.id.et_now_pass1));

        // a wrong old password is refused by the server and the form stays
        type(activity, R.id.et_former_pass, "111111");
        type(activity, R.id.et_now_pass, "abc123");
        type(activity, R.id.et_now_pass1, "abc123");
        ShadowToast.reset();
        activity.findViewById(R.id.btn_submit).performClick();
        // The server's answer arrives asynchronously, unlike the local checks above.
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("原密码错误", toast());
        assertFalse(activity.isFinishing());

        // Only the old password is retyped; the new fields still hold "abc123" because the refusal
        // left the form as it was.
        type(activity, R.id.et_former_pass, "654321");
        activity.findViewById(R.id.btn_submit).performClick();
        // try/finally puts the old password back even when an assertion inside fails.
        try {
            ServerSupport.waitFor(activity::isFinishing);
            assertEquals("修改成功", toast());
            // Checks the change at the server by logging in directly, without going through the
            // screen.
            assertTrue(loginAnswer("abc123").get("success").getAsBoolean());
            assertEquals("账号或密码错误", loginAnswer("654321").get("msg").getAsString());
        } finally {
            // Logging in with the new password fails if the change never happened; in that case
            // there is nothing to undo and nothing is posted.
            JsonObject back = loginAnswer("abc123");
            if (back.get("success").getAsBoolean()) {
                String token = back.getAsJsonObject("obj").get("token").getAsString();
                // Sets the password back using the token from the login just above.
                post("appUserFrontController.do?updPwd", token, "3", "id", "3", "oldPwd", "abc123", "newPwd", "654321");
            }
        }
        // Proves the undo worked, so later tests can still log in user 3 with the original
        // password.
        assertTrue(loginAnswer("654321").get("success").getAsBoolean());
    }

    /**
     * Posts the login form directly and returns the parsed JSON answer; callers read its
     * "success", "msg" and "obj.token" fields.
     */
    private static JsonObject loginAnswer(String password) throws Exception {
        return post("appUserFrontController.do?login", "", "", "account", "13800000003", "password", password,
                "sysType", "android", "mobileModel", "test");
    }

    /** Picks the wheel's item at index in the selection dialog the view opens. */
    private static String pick(Activity activity, int viewId, int index) {
        // The click opens a selection dialog, so the latest dialog right after it is the one this
        // view opened.
        click(activity.findViewById(viewId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheelView);
        // The wheel's item texts are captured before anything is selected and returned, so callers
        // can check the list; as the assertions show, each item ends with a newline.
        String items = ServerSupport.texts(wheel);
        wheel.setSeletion(index);
        dialog.findViewById(R.id.dialog_finish).performClick();
        // Confirming must also close the dialog.
        assertFalse(dialog.isShowing());
        return items;
    }

    /** The profile editor with user 3: its three checks, the wheels, the call; the profile is put back. */
    @Test
    public void editorInformationChecksAndSubmits() throws Exception {
        // Kept for its token, which the finally block needs to put the profile back.
        LoginInfo.ObjBean user = ServerSupport.login("13800000003", "654321");
        EditorInformationActivity activity = Robolectric.buildActivity(EditorInformationActivity.class).setup().get();
        // The startup loading must settle before the form is used, because the unit wheel later
        // needs the department list.
        ServerSupport.settle(500);
        String[] toasts = new String[3];
        // Each pass fills one more field than the last: pass 0 leaves everything empty, pass 1
        // sets the name, pass 2 also picks a gender. Each click therefore hits the next missing
        // field, and the three toasts are compared together after the loop.
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                type(activity, R.id.et_editor_name, "王强强");
            } else if (i == 2) {
                assertEquals("男\n女\n", pick(activity, R.id.tv_gender, 0));
                assertEquals("男", text(activity, R.id.tv_gender));
            }
            ShadowToast.reset();
            click(activity.findViewById(R.id.tv_finish));
            toasts[i] = toast();
        }
        assertEquals("请填写账户名,请选择性别,请选择单位名称", String.join(",", toasts));
        // the unit wheel holds the server's departments
        assertEquals("市直机关工委\n市总工会机关\n团市委机关\n市妇联机关\n", pick(activity, R.id.tv_company, 1));
        assertEquals("市总工会机关", text(activity, R.id.tv_company));
        // Every required field is now filled, so this click sends the update.
        click(activity.findViewById(R.id.tv_finish));
        try {
            ServerSupport.waitFor(activity::isFinishing);
            assertEquals("修改成功", toast());
            assertEquals("王强强", pref("name"));
            assertEquals("13800000003", pref("phone"));
            // A fresh login returns the profile the server now holds, which proves the change was
            // stored there and not only on the device.
            LoginInfo.ObjBean changed = ServerSupport.login("13800000003", "654321");
            assertEquals("王强强", changed.getName());
            assertEquals("市总工会机关", changed.getTSDepart().getDepartname());
        } finally {
            // Puts back user 3's original profile even when an assertion above fails.
            post("appUserFrontController.do?updPersonal", user.getToken(), "3", "id", "3", "sex", "1",
                    "name", "王强", "telephone", "13800000003", "departid", "1");
        }
        // Proves the profile was put back.
        assertEquals("市直机关工委", ServerSupport.login("13800000003", "654321").getTSDepart().getDepartname());
    }

    /**
     * The login, the password change and the profile update answered with an HTTP error status
     * (no JSON): each screen stays and says so.
     */
    @Test
    public void httpErrorsKeepTheAccountScreens() {
        ServerSupport.login("13800000003", "654321");
        // Built before the endpoints are made to fail, so its department list loads normally and
        // the wheels below can be picked.
        EditorInformationActivity editor = Robolectric.buildActivity(EditorInformationActivity.class).setup().get();
        ServerSupport.settle(500);
        // From here on, these three endpoints answer with an error status.
        ServerSupport.failing("appUserFrontController.do?login", "appUserFrontController.do?updPwd",
                "appUserFrontController.do?updPersonal");

        LoginActivity login = login("13800000003", "654321");
        assertEquals("登陆失败", toast());
        assertFalse(login.isFinishing());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_former_pass, "654321");
        type(change, R.id.et_now_pass, "abc123");
        type(change, R.id.et_now_pass1, "abc123");
        ShadowToast.reset();
        change.findViewById(R.id.btn_submit).performClick();
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The actual toast is passed as the assertion message so a failure shows it; only the
        // prefix is fixed.
        assertTrue(toast(), toast().startsWith("HTTP 500"));
        assertFalse(change.isFinishing());

        type(editor, R.id.et_editor_name, "王强强");
        pick(editor, R.id.tv_gender, 0);
        pick(editor, R.id.tv_company, 1);
        ShadowToast.reset();
        click(editor.findViewById(R.id.tv_finish));
        ServerSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("修改失败，请检查网络！", toast());
        assertFalse(editor.isFinishing());
        // The failed update leaves the stored name unchanged.
        assertEquals("王强", pref("name"));
    }

    /**
     * The department list answered with an HTTP error status: the unit wheel is empty, its
     * confirmation picks no unit, and the form asks for one instead of submitting.
     */
    @Test
    public void editorWithoutDepartmentsAsksForTheUnit() {
        ServerSupport.login("13800000003", "654321");
        // Made to fail before the editor is built, so its startup department request is the one
        // that fails.
        ServerSupport.failing("appUserFrontController.do?sreachDepartList");
        EditorInformationActivity activity = Robolectric.buildActivity(EditorInformationActivity.class).setup().get();
        ServerSupport.settle(500);
        type(activity, R.id.et_editor_name, "王强强");
        pick(activity, R.id.tv_gender, 0);
        ShadowToast.reset();
        // An empty string means the wheel had no items; confirming it still closes the dialog.
        assertEquals("", pick(activity, R.id.tv_company, 0));
        // The failed department load raised this toast; it is read after the wheel dialog closes.
        assertEquals("无法连接到网络！", toast());
        // The label keeps its placeholder because nothing was picked.
        assertEquals("请选择您所属的单位", text(activity, R.id.tv_company));
        ShadowToast.reset();
        click(activity.findViewById(R.id.tv_finish));
        assertEquals("请选择单位名称", toast());
        assertFalse(activity.isFinishing());
    }
}
