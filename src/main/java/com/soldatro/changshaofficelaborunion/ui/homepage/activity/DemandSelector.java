/*
 * Hosts a two-page screen: a form page for submitting an appeal and a page listing query results,
 * switched by a tab strip over a view pager. onCreate reads the stored user id and starts fetching
 * appeal types, builds both pages, wires the listeners, then fetches the query list. The fetched
 * type list is shared state: the choice dialog turns it into radio buttons and stores the chosen
 * name and code in fields. The submit button checks the code and sends it along with the name,
 * phone and content fields. Network replies arrive through Retrofit callbacks, which fill the list
 * or show toasts.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.AppealSubmitInfo;
import com.soldatro.changshaofficelaborunion.net.entity.AppealTypeInfo;
import com.soldatro.changshaofficelaborunion.net.entity.PowerQueryInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.PersonalCenterAppealActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.PowerQueryAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.utils.UIUitls;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * @description: 诉求选择器
 */

public class DemandSelector extends BaseActivity {

    private ImageView ivMessage;
    private LinearLayout ll_back;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles, in the same order as the pages added to pageview in initView.
     */
    private String[] mTitles = {"诉求提交", "维权查询"};
    private TextView tv_appealType;
    private LinearLayout appeal_class;
    private Button bt_submit;
    private ArrayList<View> pageview;
    private ListView lv_query;
    private ListView lv_power_query;
    private String mUserid;
    /**
     * Appeal types from the server; stays null until the request started in initData succeeds, and
     * while it is null the choice dialog only shows a toast.
     */
    private List<AppealTypeInfo.ObjBean> typeList;
    /**
     * Code of the chosen appeal type; the empty default makes submit stop with a prompt to choose
     * a type until the dialog sets a code.
     */
    private String appealTypeCode = "";
    /**
     * Display name of the chosen type, copied to tv_appealType only when the dialog's confirm
     * button is pressed.
     */
    private String appealType = "";
    private EditText et_appeal_name;
    private EditText et_appeal_content;
    private EditText et_appeal_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize the window for the soft keyboard and keep the keyboard hidden when the screen
        // opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //去除输入框默认焦点

        setContentView(R.layout.activity_demand_selector);
        // initData only reads prefs and queues a request, so it can run before the views exist;
        // initView must come before initListener and initNet because they use the views it looks
        // up.
        initData();
        initView();
        initListener();
        initNet();
    }

    private void initNet() {
        // The arguments are passed to the query API as they stand; the reply fills the list on the
        // query page.
        Call<PowerQueryInfo> call = RetrofitFactory.getResponseInfoAPI().getPowerQuery(26,100,1,0,true);
        call.enqueue(new Callback<PowerQueryInfo>() {
            @Override
            public void onResponse(Call<PowerQueryInfo> call, Response<PowerQueryInfo> response) {
                // A non-2xx reply is routed to onFailure so it gets the same dialog hiding and
                // toast as a network error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // Only a body that reports success fills the list; otherwise the page stays empty
                // with no message.
                if (response.body().isSuccess()){
                    List<PowerQueryInfo.ObjBean> queryList = response.body().getObj();
                    PowerQueryAdapter powerQueryAdapter = new PowerQueryAdapter(DemandSelector.this,queryList);
                    lv_query.setAdapter(powerQueryAdapter);
                    lv_query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    });
                }
            }
            @Override
            public void onFailure(Call<PowerQueryInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(DemandSelector.this, "暂时无法连接网络");
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user; FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Inflates both pages by hand and keeps them in pageview, so the same view objects, and the
     * text typed into the form, persist across page switches.
     */
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        LayoutInflater inflater = getLayoutInflater();
        View appealView = inflater.inflate(R.layout.pager_staff1, null);
        View queryView = inflater.inflate(R.layout.pager_staff2, null);
        lv_query = (ListView) queryView.findViewById(R.id.lv_query);
        et_appeal_name = (EditText) appealView.findViewById(R.id.et_appeal_name);
        et_appeal_phone = (EditText) appealView.findViewById(R.id.et_appeal_phone);
        et_appeal_content = (EditText) appealView.findViewById(R.id.et_appeal_content);
        appeal_class = (LinearLayout) appealView.findViewById(R.id.appeal_class);
        tv_appealType = (TextView) appealView.findViewById(R.id.appeal_type);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        bt_submit = (Button) appealView.findViewById(R.id.bt_submit);
        pageview = new ArrayList<View>();
        pageview.add(appealView);//提交诉求
        pageview.add(queryView);//维权查询
        // Serves the two prebuilt views directly: instantiateItem adds the stored view and returns
        // it as its key, which is why isViewFromObject compares by identity.
        PagerAdapter mPagerAdapter = new PagerAdapter() {


            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Removing only detaches the view; it stays in pageview and is added back when the
            // page returns.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                return pageview.get(position);
            }
        };
        //绑定适配器
        viewPager.setAdapter(mPagerAdapter);
        // Titles are matched to pages by index, so mTitles and pageview must keep the same length
        // and order.
        tabLayout.setViewPager(viewPager, mTitles);
        viewPager.setCurrentItem(0);
    }

    public void initData() {
        // Empty when no user id was saved; it is sent as is with each appeal.
        mUserid = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        // Fetched once per screen; a failure is ignored, leaving typeList null so the dialog later
        // shows a network toast.
        Call<AppealTypeInfo> call = RetrofitFactory.getResponseInfoAPI().getAppealType("appealtype");
        call.enqueue(new Callback<AppealTypeInfo>() {
            @Override
            public void onResponse(Call<AppealTypeInfo> call, Response<AppealTypeInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                AppealTypeInfo typeInfo = response.body();
                if (typeInfo.isSuccess()) {
                    typeList = typeInfo.getObj();
                }
            }

            @Override
            public void onFailure(Call<AppealTypeInfo> call, Throwable t) {

            }
        });

    }

    public void initListener() {
        appeal_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowChoise();
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three inputs share hint, so each hides its hint while focused and gets it back when
        // focus leaves.
        et_appeal_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hint(v, hasFocus);
            }
        });
        et_appeal_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hint(v, hasFocus);
            }
        });
        et_appeal_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hint(v, hasFocus);
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String appealPhone = et_appeal_phone.getText().toString();
                final String appealContent = et_appeal_content.getText().toString();
                final String name = et_appeal_name.getText().toString();
                // Checks run in order and stop at the first empty value: with a type chosen and a
                // name filled but no phone, only the contact prompt appears; nothing is sent until
                // all four values are present.
                if (TextUtils.isEmpty(appealTypeCode)) {
                    ToastUtil.showToast("请选择诉求类型");
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请填写名字");
                } else if (TextUtils.isEmpty(appealPhone)) {
                    ToastUtil.showToast("请填写联系方式");
                } else if (TextUtils.isEmpty(appealContent)) {
                    ToastUtil.showToast("请填写诉求内容");
                } else {
                    // The progress dialog stays up until one of the callbacks below hides it.
                    DialogUtil.showProgressDialog(DemandSelector.this);
                    Call<AppealSubmitInfo> call = RetrofitFactory.getResponseInfoAPI().postAppeal(mUserid,name, appealPhone, appealTypeCode, appealContent);
                    call.enqueue(new Callback<AppealSubmitInfo>() {
                        @Override
                        public void onResponse(Call<AppealSubmitInfo> call, Response<AppealSubmitInfo> response) {
                            if (!response.isSuccessful()) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            DialogUtil.hideProgressDialog();
                            // A refusal shows the message from the body as returned; the form is
                            // left filled in either case.
                            if (response.body().isSuccess()) {
                                ToastUtil.showToast("诉求提交成功！");
                            } else {
                                ToastUtil.showToast(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<AppealSubmitInfo> call, Throwable t) {
                            DialogUtil.hideProgressDialog();
                            ToastUtil.showToast("提交失败");
                        }
                    });

                }
            }
        });
        // The message icon opens the personal-center appeal screen.
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DemandSelector.this, PersonalCenterAppealActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Moves the hint into the view's tag on focus and back on blur. The blur branch reads the tag
     * written when focus was gained, so it relies on gaining focus before losing it; the saved
     * hint is refreshed on every focus gain.
     */
    public void hint(View v, boolean hasFocus) {
        EditText et = (EditText) v;
        if (!hasFocus) {
            et.setHint(et.getTag().toString());//最后将保存的hint值再次赋值给EditText
        } else {
            String hint = et.getHint().toString();//获取输入框的hint值
            et.setTag(hint);//用于保存hint值
            et.setHint(null);
        }
    }

    private void ShowChoise() {
        // A new dialog and a fresh radio group are built on each call, so buttons from an earlier
        // opening are not repeated.
        final AlertDialog dialog = new AlertDialog.Builder(DemandSelector.this, R.style.dialog_appeal).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.appeal_dialog_layout);
        //保持对话框大小一致让背景延申
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        // Stretch the dialog to the full display width.
        lp.width = d.getWidth();
        window.setAttributes(lp);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        RadioGroup.LayoutParams btnParam = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Each margin passes its number through UIUitls.px2dip; one params object is shared by all
        // the buttons.
        btnParam.leftMargin = UIUitls.px2dip(DemandSelector.this, 80.0F);
        btnParam.topMargin = UIUitls.px2dip(DemandSelector.this, 60.0F);
        // With three types the loop adds three buttons and leaves the first checked, with
        // appealType and appealTypeCode taken from entry 0, so confirming without a change selects
        // the first type.
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                RadioButton button = new RadioButton(this);
                button.setTextSize(17);
                button.setText(typeList.get(i).getTypename());
                radioGroup.addView(button, btnParam);
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                appealType = (String) ((RadioButton) radioGroup.getChildAt(0)).getText();
                appealTypeCode = typeList.get(0).getTypecode();
            }
        } else {
            ToastUtil.showToast("暂时无法连接网络！");
        }

        // The listener is attached after the preselection above, so those setChecked calls do not
        // fire it; that is why the fields were assigned directly.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                appealType = radioButton.getText() + "";
                // A button's child index serves as its index in typeList, so picking the second
                // button stores typeList.get(1)'s code; this mapping holds only while the group
                // holds just the buttons added in list order.
                int i = group.indexOfChild(radioButton);
                appealTypeCode = typeList.get(i).getTypecode();

            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible label changes only here, while appealType and appealTypeCode already
                // follow every check.
                tv_appealType.setText(appealType);
                dialog.dismiss();
            }
        });
    }
}
