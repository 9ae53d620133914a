/*
 * Runs a stage quiz. It fetches the questions for the intent's stepPointId, builds one ViewPager
 * page per question with a checkbox for each option, and counts right and wrong picks as boxes are
 * checked. Submitting with every question right shows a success dialog, whose button reports the
 * pass to the server and then opens CityNodeActivity. Otherwise the counts are passed to
 * AnswerResultActivity. pageview is created by fillData and read by both the pager adapter and the
 * submit handler, so both rely on the question fetch having finished.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.DelAppealInfo;
import com.soldatro.changshaofficelaborunion.net.entity.QuestionInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 类描述：考试答题页面
 */
public class AnswerActivity extends BaseActivity {

    private String mUserId;

    private String mStepPointId;

    /**
     * Holds one inflated page per question, in question order. It stays null until a successful
     * fetch reaches fillData.
     */
    private ArrayList<View> pageview;

    /**
     * Each question adds at most one to answerRight or answerError, because its first pick
     * disables all of its options.
     */
    private int answerRight;

    private int answerError;

    /**
     * Computed only at submit time, as the questions left without a pick.
     */
    private int noAnswer;

    private boolean firstEnter = true;

    private List<QuestionInfo.ObjBean> mQuestionList;

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.vp_question)
    ViewPager mVpQuestion;
    @Bind(R.id.send_answer)
    TextView mSendAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        ButterKnife.bind(this);

        mStepPointId = getIntent().getStringExtra("stepPointId");
        mUserId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        initData();


    }

    private void initData() {
        DialogUtil.showProgressDialog(this);
        Call<QuestionInfo> call = RetrofitFactory.getResponseInfoAPI().testQuestion(mStepPointId);
        call.enqueue(new Callback<QuestionInfo>() {
            @Override
            public void onResponse(Call<QuestionInfo> call, Response<QuestionInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // When the body reports failure, pageview stays null, and submit then does
                // nothing.
                if (response.body().isSuccess()) {
                    mQuestionList = response.body().getObj();
                    fillData(mQuestionList);
                }
            }

            @Override
            public void onFailure(Call<QuestionInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    /**
     * getCount reads pageview, so fillData attaches this adapter only after filling the list.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageview.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // The page view is removed but kept in pageview, so instantiateItem re-adds the same view
        // and a page keeps its checked state when the user swipes back.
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

    private void fillData(List<QuestionInfo.ObjBean> questionList) {
        pageview = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each option after the first sits 30 px below the one before it.
        checkBoxParams.setMargins(0, 30, 0, 0);
        for (int i = 0; i < questionList.size(); i++) {
            final int currentPage = i;
            // Maps each checkbox of this question to its option's seq. The listener walks its keys
            // to lock the whole question after any pick.
            final Map<CheckBox, String> checkBoxList = new LinkedHashMap<>();
            View questionView = inflater.inflate(R.layout.pager_question, null);
            pageview.add(questionView);
            TextView question = (TextView) questionView.findViewById(R.id.question_title);
            // Numbers questions from 1; for example, i = 0 with title "X" gives "1、X".
            question.setText(i + 1 + "、" + questionList.get(i).getTitle());

            LinearLayout optionsContainer = (LinearLayout) questionView.findViewById(R.id.options);
            final List<QuestionInfo.ObjBean.AppQuestionOptionEntitysBean> options = questionList.get(i).getAppQuestionOptionEntitys();
            final String answer = questionList.get(i).getAnswer();
            for (int j = 0; j < options.size(); j++) {
                CheckBox checkBox = new CheckBox(this);
                checkBox.setPadding(20, 0, 0, 0);
                checkBox.setButtonDrawable(R.drawable.selecter_answer_right);
                checkBoxList.put(checkBox, options.get(j).getSeq());
                checkBox.setText(options.get(j).getOptionTitle());
                optionsContainer.addView(checkBox, checkBoxParams);
                String seq = options.get(j).getSeq();
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a check counts, and unchecking is ignored. Because every box is
                        // disabled right afterwards, no further change can happen for this
                        // question.
                        if (isChecked) {
                            // A pick is right when the option's seq string equals the question's
                            // answer string.
                            if (seq.equals(answer)) {
                                answerRight++;
                                ToastUtil.showToast("回答正确");
                                if (currentPage < pageview.size()) {
                                    // A right pick moves the pager on to the next question.
                                    mVpQuestion.setCurrentItem(currentPage + 1);
                                }
                            } else {
                                answerError++;
                                // A wrong pick switches only this box to the error drawable, and
                                // the pager stays on the question.
                                buttonView.setButtonDrawable(R.drawable.selecter_answer_error);
                            }
                            Set<CheckBox> checkBoxes = checkBoxList.keySet();
                            for (CheckBox box : checkBoxes) {
                                box.setEnabled(false);
                            }
                        }
                    }
                });
            }

        }
        // Starts at the first question once every page is built.
        mVpQuestion.setAdapter(mPagerAdapter);
        mVpQuestion.setCurrentItem(0);
    }

    @OnClick({R.id.ll_back, R.id.send_answer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.send_answer:
                //题目未加载（加载中或加载失败）时没有可提交的答案
                if (pageview == null) {
                    break;
                }
                //全部答对则显示闯关成功对话框，否则跳转到答题结果页
                if (answerRight == pageview.size()) {
                    showSucceedDialog();
                } else {
                    // For example, 10 questions with 6 right and 2 wrong gives noAnswer = 10 - 2 -
                    // 6 = 2.
                    noAnswer = pageview.size() - answerError - answerRight;
                    Intent intent = new Intent(this,AnswerResultActivity.class);
                    intent.putExtra("answerRight", answerRight);
                    intent.putExtra("answerError", answerError);
                    intent.putExtra("noAnswer", noAnswer);
                    intent.putExtra("stepPointId", mStepPointId);
                    startActivity(intent);
                    // Finishing means back from the result screen does not return to the answered
                    // quiz.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 全部答对时，显示闯关成功对话框
     */
    private void showSucceedDialog(){
        // Touching outside the dialog does not close it, so leaving requires the success button or
        // back.
        AlertDialog dialog = new AlertDialog.Builder(this,R.style.dialog_appeal)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set after show(), because show() installs the dialog's default
        // layout first. findViewById below only works once this layout is in place.
        window.setContentView(R.layout.dialog_answer_succeed);
        window.setGravity(Gravity.TOP);
        dialog.findViewById(R.id.succeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is passed on so it can be dismissed only after the server accepts the
                // pass.
                submitAnswerSucceed(dialog);

            }
        });

    }

    /**
     * Reports the pass for this user and stage. On success it opens CityNodeActivity, closes the
     * dialog and this screen, and confirms with a toast. Otherwise it shows the server's message,
     * or a network-error toast when the call fails. In those cases the dialog stays open, so the
     * button can be tapped again.
     */
    private void submitAnswerSucceed(final AlertDialog dialog) {
        DialogUtil.showProgressDialog(this);
        Call<DelAppealInfo> call = RetrofitFactory.getResponseInfoAPI().answerSucceed(mUserId,mStepPointId);
        call.enqueue(new Callback<DelAppealInfo>() {
            @Override
            public void onResponse(Call<DelAppealInfo> call, Response<DelAppealInfo> response) {
                // HTTP errors take the failure path, so they also show the network-error toast.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                if(response.body().isSuccess()){
                    Intent intent = new Intent(AnswerActivity.this,CityNodeActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                    ToastUtil.showToast("恭喜你闯关成功！");
                }else {
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<DelAppealInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showToast("网络错误！");
            }
        });
    }
}
