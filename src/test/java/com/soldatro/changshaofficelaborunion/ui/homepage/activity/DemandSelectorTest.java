/*
 * Checks the appeal form of DemandSelector together with its rights query tab. The test covers the
 * query list, the type dialog, the checks run on submit in their fixed order, the hint that hides
 * while a field has focus, a successful submit that then appears first in the user's appeal list,
 * and how HTTP errors and a refused submit are reported. The screen loads the query list and the
 * appeal types by two calls. The private typeList field, read through ReflectionHelpers, shows
 * whether the types have arrived. The type dialog and the submit depend on that field, so tests
 * wait on it first.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.PersonalCenterAppealActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.soldatro.changshaofficelaborunion.ServerSupport.middleToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the appeal form with its type dialog and checks, and the rights query page. */
@RunWith(RobolectricTestRunner.class)
public class DemandSelectorTest {

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    @Test
    public void appealIsCheckedSubmittedAndListed() {
        ServerSupport.login("13800000001", "123456");
        final DemandSelector activity = Robolectric.buildActivity(DemandSelector.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals("诉求提交", tabs.getTabAt(0).getText());
        assertEquals("维权查询", tabs.getTabAt(1).getText());

        // the rights query page lists column 26
        final ListView query = (ListView) activity.findViewById(R.id.lv_query);
        // The two calls answer independently, so both the adapter and the typeList field must be
        // set before anything else is checked.
        ServerSupport.waitFor(() -> query.getAdapter() != null
                && ReflectionHelpers.getField(activity, "typeList") != null);
        assertEquals(3, query.getAdapter().getCount());
        // Builds row 0 directly from the adapter with no recycled view, so the check does not
        // depend on which rows are laid out.
        String first = ServerSupport.texts(query.getAdapter().getView(0, null, query));
        assertTrue(first, first.contains("职工维权服务热线") && first.contains("12351"));

        // the checks, in their order
        submitAndExpect(activity, "请选择诉求类型");
        activity.findViewById(R.id.appeal_class).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        // The dialog shows five choices with the first one preselected; choosing the second and
        // confirming closes the dialog and writes its name into appeal_type.
        assertEquals(5, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("休息休假", ((TextView) activity.findViewById(R.id.appeal_type)).getText().toString());

        submitAndExpect(activity, "请填写名字");
        // a field's hint hides while it has the focus and comes back when it leaves
        EditText name = (EditText) activity.findViewById(R.id.et_appeal_name);
        // While name has focus its hint is null; moving the focus to the phone field brings the
        // hint back.
        assertTrue(name.requestFocus());
        assertNull(name.getHint());
        assertTrue(activity.findViewById(R.id.et_appeal_phone).requestFocus());
        assertEquals("请输入您的姓名", name.getHint().toString());
        name.setText("张伟");
        submitAndExpect(activity, "请填写联系方式");
        ((EditText) activity.findViewById(R.id.et_appeal_phone)).setText("13800000001");
        submitAndExpect(activity, "请填写诉求内容");
        // System.nanoTime makes the content unique, so the row found in the appeal list is the one
        // just submitted.
        String content = "调休申请未获批准 " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.et_appeal_content)).setText(content);
        activity.findViewById(R.id.bt_submit).performClick();
        ServerSupport.waitFor(() -> "诉求提交成功！".equals(ShadowToast.getTextOfLatestToast()));

        // iv_message opens the user's appeals, where the new one is listed first
        activity.findViewById(R.id.iv_message).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCenterAppealActivity.class.getName(), intent.getComponent().getClassName());
        PersonalCenterAppealActivity list = Robolectric.buildActivity(PersonalCenterAppealActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_appeal_list);
        ServerSupport.waitFor(() -> rows.getChildCount() > 0);
        String row = ServerSupport.texts(rows.getChildAt(0));
        assertTrue(row, row.contains(content) && row.contains("休息休假"));
    }

    /**
     * Reads the latest toast right after the click, which only works for the checks that toast
     * before any request is sent.
     */
    private static void submitAndExpect(DemandSelector activity, String toast) {
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }


    /**
     * Confirms the type dialog without changing the preselected first choice. The type list must
     * already be loaded when this runs.
     */
    private static void fillForm(DemandSelector activity) {
        activity.findViewById(R.id.appeal_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ((EditText) activity.findViewById(R.id.et_appeal_name)).setText("张伟");
        ((EditText) activity.findViewById(R.id.et_appeal_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_appeal_content)).setText("加班费未按时发放");
    }

    /**
     * HTTP errors of the query, type and submit calls, and an appeal the server refuses (here: no one
     * logged in): none is shown as submitted.
     */
    @Test
    public void serverErrorsAndARefusedAppealAreNotShownAsSubmitted() {
        // Both the query list and the type list fail here, so neither the adapter nor typeList may
        // be set.
        ServerSupport.failing("appCmsFrontController.do?appArticleList", "appCmsFrontController.do?appTypegroup");
        final DemandSelector failed = Robolectric.buildActivity(DemandSelector.class).setup().get();
        ServerSupport.waitFor(() -> "暂时无法连接网络".equals(middleToast()));
        // The settle lets the second failed call finish after the first one's toast has shown.
        ServerSupport.settle(500);
        assertNull(((ListView) failed.findViewById(R.id.lv_query)).getAdapter());
        assertNull(ReflectionHelpers.getField(failed, "typeList"));

        // Calling failing again with only the submit call lets the query and type calls be
        // answered for this second screen.
        ServerSupport.failing("pCenterAppealController.do?addAppeal");
        final DemandSelector activity = Robolectric.buildActivity(DemandSelector.class).setup().get();
        ServerSupport.waitFor(() -> ReflectionHelpers.getField(activity, "typeList") != null);
        fillForm(activity);
        activity.findViewById(R.id.bt_submit).performClick();
        ServerSupport.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));

        // served again, but no one is logged in: the server's answer is shown
        ServerSupport.failing();
        // The same filled form is sent again; this test never logs in, so the server's refusal
        // message becomes the toast.
        activity.findViewById(R.id.bt_submit).performClick();
        ServerSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
