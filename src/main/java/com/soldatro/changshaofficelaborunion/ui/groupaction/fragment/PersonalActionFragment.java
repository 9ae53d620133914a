/*
 * Shows the signed-in user's avatar and name, today's step count, completion, ranking, points,
 * total distance, a list of activity links and a header picture. Avatar and name come from shared
 * preferences when the layout is first inflated. The remaining figures are filled by initData,
 * which asks the server for step info for the stored userId and updates the views in its callback.
 * The inflated view is cached in mView and re-bound on every onCreateView, while onDestroyView
 * unbinds it and nulls the bound fields. For that reason the async code checks isAdded or lly_head
 * before touching views. A text view opens a WeChat mini program, and onClick routes two ids to a
 * web view or to yesterday's ranking screen.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityUrlEntity;
import com.soldatro.changshaofficelaborunion.net.entity.ResultDTO;
import com.soldatro.changshaofficelaborunion.net.entity.StepNumberEntity;
import com.soldatro.changshaofficelaborunion.ui.expview.MyListView;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.YesterdayRankingActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.AcitivityWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.PersonalActionListAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人动态fragment
 */
public class PersonalActionFragment extends Fragment {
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
    /**
     * Survives onDestroyView, so the layout is inflated and initialised only once for the life of
     * the fragment instance.
     */
    private View mView;
    /**
     * Shared by the list item handler and onClick; each click overwrites it with a fresh Intent
     * before starting it.
     */
    private Intent mIntent;
    @Bind(R.id.lly_head)
    LinearLayout lly_head;
    /**
     * Replaced by the obj list of each successful response. Only its first element drives the UI.
     */
    List<StepNumberEntity> data;
    @Bind(R.id.tv_refreshtoday)
    TextView tv_refreshtoday;

    int   count=0;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On first creation the layout is inflated, bound and initialised; later calls return the
        // cached view and only bind again, because onDestroyView unbound it.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_action, container, false);
            ButterKnife.bind(this, mView);
            // Both values are read with "" as the default, so the casts expect a String or that
            // default.
            String pic = (String) SharedPrefrencesUtils.getParam(getContext(), "pic", "");
            String name =(String) SharedPrefrencesUtils.getParam(getContext(), "name", "");
            GlideUtil.loadCircleImage(getActivity(),pic,mUserAvatar);
            mUserName.setText(name);
            System.out.println("pic:"+pic+"name :"+name);
            // Called only on first inflation; the listener stays attached to the cached view, so
            // it needs no second registration.
            initView();
        } else {
            // 视图重建时重新绑定（onDestroyView 中已解绑）
            ButterKnife.bind(this, mView);
        }
        return mView;
    }


    /**
     * 获得当前日期字符串，格式为"yyyy-MM-dd"
     */
    private static String getTodayDate() {
        // Formats with the default time zone and zero padding, so a day in March gives a string
        // like yyyy-03-05.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    private void initView() {
        // Launches a WeChat mini program page. The path query is built by plain concatenation of
        // the stored openId, account and pwd plus source=1, with no URL encoding.
        tv_refreshtoday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                String openId = (String) SharedPrefrencesUtils.getParam(getActivity(), "openId", "");
                String account = (String) SharedPrefrencesUtils.getParam(getActivity(), "account", "");
                String pwd = (String) SharedPrefrencesUtils.getParam(getActivity(), "pwd", "");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                req.path =  "pages/index/main?openId="+ openId +"&telephone="+account+"&pwd="+pwd + "&source=1"; //拉起小程序页面的可带参路径
                req.miniprogramType = 0;
                  api.sendReq(req);
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Enqueues the request for the stored userId; Retrofit on Android delivers onResponse on the
     * main thread, so views can be set directly. A failure leaves every view as it was.
     */
    public void initData() {
        Call<ResultDTO> call = RetrofitFactory.getResponseInfoAPI().frontStepInfo2((String) SharedPrefrencesUtils.getParam(getActivity(), "userId", ""));
        call.enqueue(new Callback<ResultDTO>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(Call<ResultDTO> call, Response<ResultDTO> response) {
                // 仅在fragment已附加到activity时，进行UI更新
                if (!isAdded()) {
                    return;
                }
                DialogUtil.hideProgressDialog();
                if (response.body() != null && response.body().isSuccess()) {
                    ResultDTO resultDTO = response.body();
                    PersonalActionFragment.this.data = resultDTO.getObj();
                    Map<String, Object> map = resultDTO.getAttributes();
                    if (map != null) {
                        try {
                            // A cast or parse failure is caught here so the list and ranking below
                            // still update. For example, "8550" shows 8550 steps, sets progress to
                            // 8550 and gives "今日完成度85%", since 8550/100 is integer division.
                            String number = (String) map.get("todayNumber");
                            if (!TextUtils.isEmpty(number)) {
                                int num = Integer.parseInt(number);
                                mTvStepNum.setText(num + "");
                                mProgress.setProgress(num);
                                mTvCompleteness.setText("今日完成度"+num/100+"%");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the first entity is read, and only when it is present and not null.
                    if (data != null && data.size() > 0) {
                        if (data.get(0) != null) {
                            StepNumberEntity stepNumberEntity = data.get(0);
                            mTvRanking.setText((stepNumberEntity.getTodayRank()) + "");
                            mTvIntegral.setText(stepNumberEntity.getPoints() + "");
                            mTvTotalIntegral.setText(stepNumberEntity.getAllPoint() + "分");
                            DecimalFormat df = new DecimalFormat("0.00");
                            // allNumber is divided by 1000 and shown with two decimals, so 1500
                            // becomes "1.50公里".
                            String result = df.format(stepNumberEntity.getAllNumber() / (1000.f));
                            mTvTotalDistance.setText(result + "公里");
                            // A new adapter is built on every response; the item listener reads
                            // entries from this same adapter, so clicks match what is shown.
                            PersonalActionListAdapter myActivtyListAdapter = new PersonalActionListAdapter(getActivity(), stepNumberEntity.getActivityUrlList());
                            lv_titles.setAdapter(myActivtyListAdapter);
                            lv_titles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The url and title of the clicked entry are passed on. An
                                    // activityID is added only when the host is a WXEntryActivity.
                                    mIntent = new Intent(getActivity(), AcitivityWebView.class);
                                    ActivityUrlEntity entity = (ActivityUrlEntity) myActivtyListAdapter.getItem(position);
                                    mIntent.putExtra("url", entity.getUrlLink());
                                    mIntent.putExtra("title", entity.getUrlName());
                                    Activity currentActivity = getActivity();
                                    if (currentActivity instanceof WXEntryActivity) {
                                        WXEntryActivity activity = (WXEntryActivity) getActivity();
                                        mIntent.putExtra("activityID", activity.getmActivityId());
                                    }

                                    startActivity(mIntent);//启动一个activity,不但可以打开一个新的界面,而且可以传递参数
                                }
                            });
                            // The header background changes only when a title picture URL is
                            // given; otherwise the layout's own background stays.
                            if (!TextUtils.isEmpty(stepNumberEntity.getTitlePicUrl())) {
                                try {
                                    // doInBackground runs Picasso's blocking get() off the main
                                    // thread, and onPostExecute applies the result on the main
                                    // thread.
                                    new AsyncTask() {
                                        @Override
                                        protected void onPostExecute(Object picture) {
                                            super.onPostExecute(picture);
                                            // 视图已销毁
                                            if (lly_head == null) {
                                                return;
                                            }
                                            if (picture != null) {
                                                try {
                                                    Bitmap bitmap = (Bitmap) picture;
                                                    lly_head.setBackground(new BitmapDrawable(bitmap));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // A null bitmap, which doInBackground returns after
                                                // any load error, shows the red color instead of the
                                                // picture.
                                                lly_head.setBackgroundColor(getActivity().getResources().getColor(R.color.colorRed));
                                            }
                                        }

                                        @Override
                                        protected Bitmap doInBackground(Object[] params) {
                                            // The single execute argument is the title picture
                                            // URL.
                                            String url = (String) params[0];
                                            Bitmap bitmap = null;
                                            try {
                                                bitmap = Picasso.with(getActivity()).load(url).placeholder(R.mipmap.activity_insets).error(R.mipmap.activity_insets).get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return bitmap;
                                        }
                                    }.execute(stepNumberEntity.getTitlePicUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultDTO> call, Throwable t) {

            }
        });
    }

    /**
     * Handles two ids: ll_city opens the web view with no extras, and ll_yesterday_ranking opens
     * the ranking screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_city:
                mIntent = new Intent(getActivity(), AcitivityWebView.class);
                startActivity(mIntent);
                break;
            case R.id.ll_yesterday_ranking:
                mIntent = new Intent(getActivity(), YesterdayRankingActivity.class);
                // The id is taken from the host activity's own Intent and passed on with
                // isPersonal set to true.
                String id = getActivity().getIntent().getStringExtra("id");
                mIntent.putExtra("id", id);
                mIntent.putExtra("isPersonal", true);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    private int mTargetScene = 0;



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. The cached mView is kept, so the next onCreateView binds it
        // again instead of inflating.
        ButterKnife.unbind(this);
    }
}
