/*
 * Shows the details of one activity, identified by the "ActivityId" intent extra, and routes the
 * user on to ranking, message and quiz screens. onCreate binds the views, reads the id and the
 * stored user id, then starts four independent Retrofit requests: membership check, detail text,
 * banner image and quiz-time check. Each callback writes its result into views or fields whenever
 * it arrives, in no fixed order. The join flag from the membership check decides what the ranking
 * button opens, and the quiz-time check may pop a dialog leading to the answer screen. Four
 * pull-down rows toggle their text between three lines and full length.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityDetailInfo;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.net.entity.IsJoinActivityInfo;
import com.soldatro.changshaofficelaborunion.net.entity.TestTimeInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动细节显示
 */
public class AcitonDetailActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.activity_aciton_detail)
    LinearLayout activityAcitonDetail;
    @Bind(R.id.tv_theme)
    TextView tvTheme;
    @Bind(R.id.tv_ranking)
    TextView tvRanking;
    @Bind(R.id.tv_msg)
    TextView tvMsg;
    @Bind(R.id.iv_banner)
    ImageView ivBanner;


    @Bind(R.id.tv_backgroud)
    TextView mTvBackgroud;
    @Bind(R.id.iv_backgroud_pull_down)
    ImageView mIvBackgroudPullDown;
    @Bind(R.id.backgroud_pull_down)
    LinearLayout mBackgroudPullDown;

    @Bind(R.id.tv_way)
    TextView mTvWay;
    @Bind(R.id.iv_way_pull_down)
    ImageView mIvWayPullDown;
    @Bind(R.id.way_pull_down)
    LinearLayout mWayPullDown;
    @Bind(R.id.tv_rule)
    TextView mTvRule;
    @Bind(R.id.iv_rule_pull_down)
    ImageView mIvRulePullDown;
    @Bind(R.id.rule_pull_down)
    LinearLayout mRulePullDown;
    @Bind(R.id.tv_awardWay)
    TextView mTvAwardWay;
    @Bind(R.id.iv_awardWay_pull_down)
    ImageView mIvAwardWayPullDown;
    @Bind(R.id.awardWay_pull_down)
    LinearLayout mAwardWayPullDown;

    /**
     * Read from the intent in initView and passed unchanged to the detail and membership requests
     * and to every screen opened from here.
     */
    private String mActivityId;
    /**
     * Each flag is true while its section (background, way, rule or award way) is expanded.
     * Starting false means the first tap expands.
     */
    private boolean backgroundExpanded = false;
    private boolean wayExpanded = false;
    private boolean ruleExpanded = false;
    private boolean awardWayExpanded = false;
    /**
     * Holds the list from the last successful detail response; only its first element is ever
     * displayed.
     */
    private List<ActivityDetailInfo.ObjBean> objs;
    /**
     * Read from shared preferences with "" as the default, so a user who never stored an id sends
     * an empty string to the membership and quiz-time requests.
     */
    private String userId;
    /**
     * Filled by the quiz-time callback and forwarded as the "stepPointId" extra when the user
     * accepts the quiz dialog.
     */
    private String mTestPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aciton_detail);
        // Binding must follow setContentView so the views exist; initView must come before
        // initData and initTest because it fills mActivityId and userId, which their requests
        // send.
        ButterKnife.bind(this);
        initView();
        initData();
        initTest();
        initListener();
    }

    /**
     * 查看时间是否到了答题时间
     */
    private void initTest() {
        // The request runs asynchronously, so onCreate returns before any answer; the result
        // arrives in the callback below.
        Call<TestTimeInfo> call = RetrofitFactory.getResponseInfoAPI().testTime(userId);
        call.enqueue(new Callback<TestTimeInfo>() {
            @Override
            public void onResponse(Call<TestTimeInfo> call, Response<TestTimeInfo> response) {
                // 页面已关闭时不再弹出答题提示
                if (isFinishing()) {
                    return;
                }
                if (response.body() != null && response.body().isSuccess()) {
                    mTestPoint = response.body().getAttributes().getTestPoint();
                    // Any value other than the string "0", null included, counts as quiz time
                    // reached: "0" shows nothing, while "12" opens the dialog.
                    if (!"0".equals(mTestPoint)) {

                        goToTestDialog();

                    }
                }

            }

            @Override
            public void onFailure(Call<TestTimeInfo> call, Throwable t) {
                System.out.println("cuowu");
            }
        });

    }

    /**
     * 到了答题时间，提示可以去答题了
     */
    private void goToTestDialog() {
        AlertDialog.Builder testDialog = new AlertDialog.Builder(AcitonDetailActivity.this);
        testDialog.setTitle("恭喜您");
        testDialog.setMessage("已达到闯关时间，可以去答题了！");
        testDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                Intent intent = new Intent(AcitonDetailActivity.this, AnswerActivity.class);
                // Carries the step point from the quiz-time response to the answer screen; the
                // cancel button below only dismisses the dialog.
                intent.putExtra("stepPointId", mTestPoint);
                AcitonDetailActivity.this.startActivity(intent);
            }
        });
        testDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        testDialog.show();
    }

    private void initView() {
        mActivityId = getIntent().getStringExtra("ActivityId");

        userId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");

        // The membership request starts here, after both fields above are set, and before initData
        // issues its own requests.
        isJoinActivity();

    }

    /**
     * Stays false until a membership response says otherwise, so a ranking tap before that
     * response arrives, or after a failed request, takes the not-joined branch.
     */
    boolean isJoinActivity = false;

    private void initListener() {
        tvRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已参加活动的用户进入排行页，未参加的显示其他排行Dialog
                if (isJoinActivity) {
                    // Joined users go to WXEntryActivity carrying the same activity id.
                    Intent intent = new Intent(AcitonDetailActivity.this, WXEntryActivity.class);
                    intent.putExtra("ActivityId", mActivityId);
                    startActivity(intent);
                } else {
                    showOtherRankingDialog();
                }

            }
        });
        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcitonDetailActivity.this, SplendidMsgActivity.class);
                intent.putExtra("ActivityId", mActivityId);
                startActivity(intent);
            }
        });
    }

    /**
     * 没有参加活动的人显示其他排行Dialog
     */
    private void showOtherRankingDialog() {

        // The custom layout is installed after show(), because the dialog builds its own content
        // when first shown and would replace a layout set earlier.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(AcitonDetailActivity.this, R.style.dialog_appeal).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_other_ranking);
        window.setGravity(Gravity.CENTER);

        // 查看其他排行
        dialog.findViewById(R.id.look_other_ranking).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(AcitonDetailActivity.this, ActivityRankingActivity.class);
                        System.out.println("333333333333333333333333333-" + mActivityId);
                        intent.putExtra("ActivityId", mActivityId);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });

    }

    private void initData() {

        // Both the detail and banner callbacks call hideProgressDialog, so whichever request
        // finishes first closes the progress dialog.
        DialogUtil.showProgressDialog(this);
        Call<ActivityDetailInfo> call = RetrofitFactory.getResponseInfoAPI().getActivityDetail(mActivityId);
        call.enqueue(new Callback<ActivityDetailInfo>() {
            @Override
            public void onResponse(Call<ActivityDetailInfo> call, Response<ActivityDetailInfo> response) {
                DialogUtil.hideProgressDialog();
                // Body, success flag and a non-empty list are all checked before indexing element
                // 0; if any check fails the views keep the text from the layout.
                if (response.body() != null && response.body().isSuccess()
                        && response.body().getObj() != null && !response.body().getObj().isEmpty()) {
                    objs = response.body().getObj();
                    tvTheme.setText("主题：" + objs.get(0).getName());
                    mTvWay.setText(objs.get(0).getMemo());
                    // The rule text is the activity rule followed by a points-calculation heading,
                    // then the personal rule and the team rule, each on its own CRLF-separated
                    // line; a null part is printed as "null" by string concatenation.
                    mTvRule.setText(objs.get(0).getActivityRule()

                            +"\r\n3.   积分计算规则"
                            +"\r\n(1)个人积分"
                            +"\r\n"+objs.get(0).getPersonRule()+
                            "\r\n(2)团队积分"
                            +"\r\n"+objs.get(0).getTeamRule()
                    );
                    mTvAwardWay.setText(objs.get(0).getAwardWay());
                    mTvBackgroud.setText(objs.get(0).getBackground());


                }
            }

            @Override
            public void onFailure(Call<ActivityDetailInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });

        // Sent right after the detail request, without waiting for it, so the two responses can
        // come back in either order.
        Call<BannerInfo> callAd = RetrofitFactory.getResponseInfoAPI().getBanner(3);
        callAd.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                DialogUtil.hideProgressDialog();
                // A missing body or an empty banner list leaves ivBanner as it is.
                if (response.body() == null || response.body().getObj() == null || response.body().getObj().isEmpty()) {
                    return;
                }
                // Picasso shows news_no_network while loading and news_default if the image fails
                // to load.
                Picasso.with(AcitonDetailActivity.this).load(response.body().getObj().get(0).getImagePath()).placeholder(R.mipmap.news_no_network)
                        .error(R.mipmap.news_default).into(ivBanner);
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                // Only the banner failure shows a toast; a failed detail request just hides the
                // progress dialog.
                ToastUtil.showMiddleToast(AcitonDetailActivity.this, "暂时无法连接网络");
            }
        });


    }

    /**
     * 判断当前用户是否已经参加了该活动
     */
    private void isJoinActivity() {

        Call<IsJoinActivityInfo> call = RetrofitFactory.getResponseInfoAPI().isJoinActivity(mActivityId, userId);

        call.enqueue(new Callback<IsJoinActivityInfo>() {
            @Override
            public void onResponse(Call<IsJoinActivityInfo> call, Response<IsJoinActivityInfo> response) {
                IsJoinActivityInfo isJoinActivityInfo = response.body();
                // Counts as joined when the response carries at least one entry; a null body or an
                // empty list sets the flag false, while onFailure leaves it untouched.
                if (isJoinActivityInfo != null && isJoinActivityInfo.getObj() != null && isJoinActivityInfo.getObj().size() > 0) {
                    isJoinActivity = true;
                } else {
                    isJoinActivity = false;
                }

            }

            @Override
            public void onFailure(Call<IsJoinActivityInfo> call, Throwable t) {

            }
        });

    }


    @OnClick({R.id.awardWay_pull_down, R.id.backgroud_pull_down, R.id.ll_back,
            R.id.rule_pull_down,R.id.way_pull_down})
    public void onClick(View view) {
        // Each pull-down case flips its own flag: collapsed gives setMaxLines(1000) with the
        // pack-up icon, expanded gives setMaxLines(3) with the unfold icon. For example, the first
        // tap on the rule row, with ruleExpanded false, shows up to 1000 lines and sets the flag
        // true; the next tap returns it to 3 lines.
        switch (view.getId()) {
            case R.id.awardWay_pull_down:
                if (awardWayExpanded) {
                    mTvAwardWay.setMaxLines(3);
                    mIvAwardWayPullDown.setImageResource(R.mipmap.activity_unfold);
                    awardWayExpanded = false;
                } else {
                    mTvAwardWay.setMaxLines(1000);
                    mIvAwardWayPullDown.setImageResource(R.mipmap.activity_pack_up);
                    awardWayExpanded = true;
                }
                break;
            case R.id.backgroud_pull_down:
                if (backgroundExpanded) {
                    mTvBackgroud.setMaxLines(3);
                    mIvBackgroudPullDown.setImageResource(R.mipmap.activity_unfold);
                    backgroundExpanded = false;
                } else {
                    mTvBackgroud.setMaxLines(1000);
                    mIvBackgroudPullDown.setImageResource(R.mipmap.activity_pack_up);
                    backgroundExpanded = true;
                }
                break;


            // The back row closes this screen and returns to the one below it.
            case R.id.ll_back:
                finish();
                break;
            case R.id.rule_pull_down:
                if (ruleExpanded) {
                    mTvRule.setMaxLines(3);
                    mIvRulePullDown.setImageResource(R.mipmap.activity_unfold);
                    ruleExpanded = false;
                } else {
                    mTvRule.setMaxLines(1000);
                    mIvRulePullDown.setImageResource(R.mipmap.activity_pack_up);
                    ruleExpanded = true;
                }
                break;
            case R.id.way_pull_down:
                if (wayExpanded) {
                    mTvWay.setMaxLines(3);
                    mIvWayPullDown.setImageResource(R.mipmap.activity_unfold);
                    wayExpanded = false;
                } else {
                    mTvWay.setMaxLines(1000);
                    mIvWayPullDown.setImageResource(R.mipmap.activity_pack_up);
                    wayExpanded = true;
                }
                break;

        }
    }
}
