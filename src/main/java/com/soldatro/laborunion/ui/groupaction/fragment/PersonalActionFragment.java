/*
 * Shows the signed-in user's step activity inside MyactivityActivity. It shows the avatar and name
 * from shared preferences, a live step count that the activity pushes in, and the ranking, points,
 * distance and activity links that come from one server request. onCreateView inflates and binds
 * the layout only on its first call, then registers the step listener and starts the request.
 * Later calls reuse the saved view and only bind it again. The asynchronous callbacks first check
 * a bound field for null, because onDestroyView unbinds the views while a request or an image load
 * may still be running.
 */
package com.soldatro.laborunion.ui.groupaction.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.laborunion.R;
import com.soldatro.laborunion.net.api.RetrofitFactory;
import com.soldatro.laborunion.net.entity.ActivityUrlEntity;
import com.soldatro.laborunion.net.entity.ResultDTO;
import com.soldatro.laborunion.net.entity.StepNumberEntity;
import com.soldatro.laborunion.ui.expview.MyListView;
import com.soldatro.laborunion.ui.groupaction.activity.YesterdayRankingActivity;
import com.soldatro.laborunion.ui.homepage.webview.AcitivityWebView;
import com.soldatro.laborunion.ui.personalcenter.activity.MyactivityActivity;
import com.soldatro.laborunion.ui.personalcenter.adapter.PersonalActionListAdapter;
import com.soldatro.laborunion.utils.DialogUtil;
import com.soldatro.laborunion.utils.GlideUtil;
import com.soldatro.laborunion.utils.SharedPrefrencesUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * @Description : 个人活动
 */

public class PersonalActionFragment extends Fragment {

    /**
     * Message code that the switch in mHandler matches on.
     */
    private static final int STEP_REFRESH = 1;//步数TAB值
    @Bind(R.id.user_avatar)
    ImageView mUserAvatar;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_step_num)
    TextView mTvStepNum;
    @Bind(R.id.tv_ranking)
    TextView mTvRanking;
    @Bind(R.id.progress)
    ProgressBar mProgress;
    @Bind(R.id.tv_completeness)
    TextView mTvCompleteness;
    @Bind(R.id.tv_total_integral)
    TextView mTvTotalIntegral;
    @Bind(R.id.tv_total_distance)
    TextView mTvTotalDistance;
    @Bind(R.id.lv_titles)
    MyListView lv_titles;
    @Bind(R.id.lly_head)
    LinearLayout lly_head;

    /**
     * Kept across onDestroyView so that a later onCreateView returns the same view instead of
     * inflating again and repeating the request.
     */
    private View mView;
    /**
     * Shared by the click handlers; each one replaces it before starting an activity.
     */
    private Intent mIntent;
    /**
     * Holds the list from the last successful response; only its first element is displayed.
     */
    List<StepNumberEntity> data;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 避免重复创建
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_action, container, false);
            ButterKnife.bind(this, mView);
            // Both values fall back to the default given here when nothing has been stored under
            // the key.
            String pic=(String)SharedPrefrencesUtils.getParam(getContext(),"pic","");
            String name=(String)SharedPrefrencesUtils.getParam(getContext(),"name","");
            GlideUtil.loadCircleImage(getActivity(),pic,mUserAvatar);
            mUserName.setText(name);
            System.out.println("pic:"+pic+"name :"+name);
            // initView must run after binding, because the listener writes to the bound views;
            // initData also fills those views when the response arrives.
            initView();
            initData();
        } else {
            // 视图重建时重新绑定（onDestroyView 中已解绑）
            ButterKnife.bind(this, mView);
        }
        return mView;
    }

    private void initView() {
        // The cast throws if the fragment is hosted by any other activity, unlike the instanceof
        // check in the item click handler below.
        MyactivityActivity activity=(MyactivityActivity)getActivity();
        activity.setOnStepChangedListener(new MyactivityActivity.OnStepChangedListener() {
            @Override
            public void onStepChanged(int currentStep) {
                // The listener stays registered after the view is destroyed, so this null check is
                // what stops writes to unbound views.
                if(mTvStepNum!=null) {
                    mTvStepNum.setText("" + currentStep);
                    mProgress.setProgress(currentStep);
                    // Integer division turns the count into a percentage of 10000 steps: 4567
                    // steps gives 4567 / 100 = 45, shown as 45%.
                    mTvCompleteness.setText("今日完成度" + currentStep / 100 + "%");
                }
             }
        });
        }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initData() {
        //查询活动步数信息
        DialogUtil.showProgressDialog(getContext());
        // userId comes from shared preferences. enqueue runs the request off the main thread, and
        // Retrofit delivers the callbacks on the Android main thread.
        Call<ResultDTO> call = RetrofitFactory.getResponseInfoAPI().frontStepInfo2((String) SharedPrefrencesUtils.getParam(getActivity(), "userId", ""));
        call.enqueue(new Callback<ResultDTO>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(Call<ResultDTO> call, Response<ResultDTO> response) {
                // A non-2xx status is passed to onFailure, so the progress dialog is hidden on
                // every path.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog is hidden before the view check, so it does not stay on screen when
                // the view is already gone.
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (mTvRanking == null) {
                    return;
                }
                // If the server reports that the request failed, every field keeps its layout
                // default.
                if (response.body().isSuccess()) {
                    data = response.body().getObj();
                    if (data.size() > 0 && data.get(0) != null) {
                        final StepNumberEntity stepNumberEntity = data.get(0);
                        mTvRanking.setText(stepNumberEntity.getTodayRank() + "");
                        mTvIntegral.setText(stepNumberEntity.getPoints() + "");
                        mTvTotalIntegral.setText(stepNumberEntity.getAllPoint() + "分");
                        //对文本进行设置
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        // The step total is divided by 1000 as a float and formatted with two
                        // decimals: 12340 becomes "12.34", and 5000 becomes "5.00".
                        String result = df.format((float) stepNumberEntity.getAllNumber() / 1000);//返回的是String类型
                        mTvTotalDistance.setText(result + "公里");
                        final PersonalActionListAdapter personalActionListAdapter = new PersonalActionListAdapter(getActivity(), stepNumberEntity.getActivityUrlList());
                        lv_titles.setAdapter(personalActionListAdapter);
                        lv_titles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mIntent = new Intent(getActivity(), AcitivityWebView.class);
                                // getItem returns Object, so the entry is cast back to the type
                                // the adapter was built from.
                                ActivityUrlEntity entity = (ActivityUrlEntity) personalActionListAdapter.getItem(position);
                                mIntent.putExtra("url", entity.getUrlLink());
                                mIntent.putExtra("title", entity.getUrlName());
                                Activity currentActivity=getActivity();
                                // The activity id is added only when the host is
                                // MyactivityActivity; with any other host the web view gets only
                                // the url and the title.
                                if(currentActivity instanceof MyactivityActivity){
                                    MyactivityActivity activity=(MyactivityActivity)getActivity();
                                    mIntent.putExtra("activityID", activity.getmActivityId());
                                }
                                startActivity(mIntent);
                            }
                        });
                        // With no title picture URL, the header keeps the background from the
                        // layout.
                        if (!TextUtils.isEmpty(stepNumberEntity.getTitlePicUrl())) {
                            // The URL arrives as params[0]. doInBackground runs on a worker
                            // thread, which Picasso's blocking get() requires, and onPostExecute
                            // returns to the main thread to set the background.
                            new AsyncTask() {
                                @Override
                                protected void onPostExecute(Object o) {
                                    super.onPostExecute(o);
                                    // 视图已销毁
                                    if (lly_head == null) {
                                        return;
                                    }
                                    // A null result means the load threw an exception, so a solid
                                    // red background is used instead of the picture.
                                    if (o != null) {
                                        Bitmap bitmap = (Bitmap) o;
                                        lly_head.setBackground(new BitmapDrawable(bitmap));
                                    } else {
                                        lly_head.setBackgroundColor(getActivity().getResources().getColor(R.color.colorRed));
                                    }
                                }

                                @Override
                                protected Bitmap doInBackground(Object[] params) {
                                    String url = (String) params[0];
                                    Bitmap bitmap = null;
                                    try {

                                        bitmap = Picasso.with(getActivity()).load(url)
                                                .placeholder(R.mipmap.activity_insets)
                                                .error(R.mipmap.activity_insets)
                                                .get();
                                    } catch (Exception e) {
                                        // The exception is only printed, and the task goes on with
                                        // a null bitmap.
                                        e.printStackTrace();
                                    }
                                    return bitmap;
                                }
                            }.execute(stepNumberEntity.getTitlePicUrl());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultDTO> call, Throwable t) {
                // Network errors and failed HTTP statuses both end here; the dialog closes and the
                // fields keep their layout values.
                DialogUtil.hideProgressDialog();
            }
        });
    }

    /**
     * Dispatches by the id of the clicked view; an id that matches neither case does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_city:
                // Opens the web view without any url or title extras.
                mIntent = new Intent(getActivity(), AcitivityWebView.class);
                startActivity(mIntent);
                break;
            case R.id.ll_yesterday_ranking://昨日排名
                mIntent = new Intent(getActivity(), YesterdayRankingActivity.class);
                // Passes on the "id" extra that the host activity was started with, and sets
                // isPersonal so the ranking screen opens in personal mode.
                String id = getActivity().getIntent().getStringExtra("id");
                mIntent.putExtra("id", id);
                mIntent.putExtra("isPersonal", true);
                startActivity(mIntent);
                break;
        }
    }



    /**
     * The no-argument Handler is tied to the Looper of the thread that constructs the fragment.
     */
    Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STEP_REFRESH://步数
                    String stepText = (String) msg.obj;
                    break;
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view, which makes the null checks in the callbacks return early. mView
        // is kept, so the next onCreateView binds it again.
        ButterKnife.unbind(this);
    }
}
