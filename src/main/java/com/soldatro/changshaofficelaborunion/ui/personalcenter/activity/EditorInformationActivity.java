/*
 * Lets a user edit their name, gender and work unit and send them to the server. On creation it
 * fills a fixed two-item gender list and loads the unit list asynchronously, keeping the raw unit
 * records in mList and their names in company in the same order. Clicks on the gender and unit
 * rows open a bottom wheel dialog over the matching list, and picking a unit stores its position
 * in index. Finish validates the on-screen text, maps gender to a number and submits it with the
 * id of the mList entry at index, saving name and phone locally on success.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.DepartListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.UpdatePersonalInfo;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * @describe: 编辑个人信息
 */
public class EditorInformationActivity extends AppCompatActivity {

    @Bind(R.id.tv_cancel)
    TextView mTvCancel;
    @Bind(R.id.tv_finish)
    TextView mTvFinish;
    @Bind(R.id.et_editor_name)
    EditText mEtEditorName;
    @Bind(R.id.tv_gender)
    TextView mTvGender;
    @Bind(R.id.tv_company)
    TextView mTvCompany;

    /**
     * Option lists shown in the wheel dialog; company stays empty until the unit list request
     * succeeds.
     */
    private ArrayList<String> gender = new ArrayList<String>();
    private ArrayList<String> company = new ArrayList<String>();
    /**
     * Type codes passed to showSelectDialog that decide which text view receives the picked item.
     */
    private static int GENDER = 0;
    private static int COMPANY = 1;

    /**
     * index is a position in company, and company is filled from mList in the same loop, so the
     * same position gives the matching unit record here.
     */
    private List<DepartListInfo.ObjBean> mList;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认隐藏软键盘，弹出时调整页面大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_editor_information);
        // 设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // 添加数据到list列表中
        gender.add("男");
        gender.add("女");
        // The request is asynchronous, so initData returns before any unit names exist.
        loadDepartList();
    }

    /**
     * 加载单位信息
     */
    private void loadDepartList() {
        Call<DepartListInfo> call = RetrofitFactory.getResponseInfoAPI().getDepartList();
        call.enqueue(new Callback<DepartListInfo>() {
            @Override
            public void onResponse(Call<DepartListInfo> call, Response<DepartListInfo> response) {
                // Non-2xx responses are passed to onFailure, which does nothing, so the company
                // list simply stays empty.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only a body flagged as successful fills the lists, and the names are appended in
                // server order.
                if (response.body().isSuccess()) {
                    mList = response.body().getObj();
                    for (int i = 0; i < mList.size(); i++) {
                        String departname = mList.get(i).getDepartname();
                        company.add(departname);
                    }
                }

            }

            @Override
            public void onFailure(Call<DepartListInfo> call, Throwable t) {

            }
        });
    }


    @OnClick({R.id.tv_cancel, R.id.tv_gender, R.id.tv_company, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_gender:
                showSelectDialog(gender, GENDER);
                break;
            case R.id.tv_finish:
                submitInformation();
                break;
            case R.id.tv_company:
                showSelectDialog(company, COMPANY);
            default:
                break;
        }
    }

    /**
     * 提交个人信息数据
     */
    private void submitInformation() {
        // Phone is not editable on this screen; it is read from local storage and sent back
        // unchanged.
        String phone = (String) SharedPrefrencesUtils.getParam(this, "phone", "");
        String name = mEtEditorName.getText().toString().trim();
        String gender = mTvGender.getText().toString().trim();
        String company = mTvCompany.getText().toString().trim();

        // The checks run in order and only the first one that fails shows a toast. The gender and
        // unit texts still equal their prompt strings when nothing has been picked.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请填写账户名");
        } else if ("请选择性别".equals(gender)) {
            ToastUtil.showToast("请选择性别");
        } else if ("请选择您所属的单位".equals(company)) {
            ToastUtil.showToast("请选择单位名称");
        } else {
            // Example: picking the first gender item gives sex 1 and the second gives 2. Any other
            // text leaves sex at 0.
            int sex = 0;
            if ("男".equals(gender)) {
                sex = 1;
            }
            if ("女".equals(gender)) {
                sex = 2;
            }
            String userId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
            DialogUtil.showProgressDialog(this);
            // The unit id comes from the mList entry at the index saved by the last unit pick.
            Call<UpdatePersonalInfo> call = RetrofitFactory.getResponseInfoAPI().
                    submitPersonalInfomation(userId, sex, name, phone, mList.get(index).getId());
            call.enqueue(new Callback<UpdatePersonalInfo>() {
                @Override
                public void onResponse(Call<UpdatePersonalInfo> call, Response<UpdatePersonalInfo> response) {
                    // Non-2xx responses are handed to onFailure, which hides the progress dialog
                    // and shows the network error toast.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The dialog is hidden before the body is checked, so it closes on both the
                    // success path and the server-error path.
                    DialogUtil.hideProgressDialog();
                    if (response.body().isSuccess()) {
                        ToastUtil.showBlueToast(EditorInformationActivity.this);
                        // name and phone are the locals captured at submit time, so local storage
                        // matches what was sent.
                        SharedPrefrencesUtils.setParam(EditorInformationActivity.this, "name", name);
                        SharedPrefrencesUtils.setParam(EditorInformationActivity.this, "phone", phone);
                        finish();
                    } else {
                        ToastUtil.showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UpdatePersonalInfo> call, Throwable t) {
                    DialogUtil.hideProgressDialog();
                    ToastUtil.showToast("修改失败，请检查网络！");
                }
            });
        }

    }

    /**
     * 选择的弹窗
     *
     * @param data
     * @param type
     */
    private void showSelectDialog(List<String> data, int type) {
        // 设置最终显示出来的效果
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_appeal).create();
        dialog.show();
        Window window = dialog.getWindow();
        // 在show之后设置，不然会提示未显示
        window.setContentView(R.layout.gender_dialog_layout);
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);

        // 宽度设置为屏幕宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = this.getWindowManager();
        Display defaultDisplay = wm.getDefaultDisplay();
        // Setting the width to the display width, together with bottom gravity, makes the picker
        // span the full screen along the bottom edge.
        lp.width = defaultDisplay.getWidth();
        window.setAttributes(lp);

        TextView textView = (TextView) dialog.findViewById(R.id.dialog_finish);
        // wheelView is final so the click listener below can read its current selection.
        final WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheelView);
        // 设置间距
        wheelView.setOffset(2);
        // 添加数据
        wheelView.setItems(data);
        // 设置預设
        wheelView.setSeletion(1);

        // 绑定点击事件
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前选择器的数值
                if (type == GENDER) {
                    mTvGender.setText(wheelView.getSeletedItem());
                } else if (type == COMPANY) {
                    // An empty company list means the unit request has not succeeded, so the unit
                    // text and index are left unchanged and a toast is shown instead.
                    if (company.size() == 0) {
                        ToastUtil.showToast("无法连接到网络！");
                    } else {
                        mTvCompany.setText(wheelView.getSeletedItem());
                        // submitInformation later uses this stored index to pick the unit id.
                        index = wheelView.getSeletedIndex();
                    }
                }
                // 选择器消失
                dialog.dismiss();
            }
        });
    }

}
