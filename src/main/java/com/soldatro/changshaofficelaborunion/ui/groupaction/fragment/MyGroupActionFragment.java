/*
 * Shows a team's standing in an activity. On view creation it binds the header, score, rank and
 * city views, shows a default avatar and reads the activity id from the host activity's intent.
 * When a user id is saved, it then requests the team's data for that user and activity. The
 * asynchronous response fills the text views, a list of activity links that each open a web page
 * when tapped, and a header background downloaded on a background task. The team id and activity
 * id stored in fields are passed to the member and yesterday-ranking screens that onClick opens.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityTeamEntity;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityUrlEntity;
import com.soldatro.changshaofficelaborunion.net.entity.ResultTeamDTO;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.GroupMemberActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.YesterdayRankingActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.AcitivityWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.PersonalActionListAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 功能：工会活动界面2
 */

public class MyGroupActionFragment extends Fragment {
    @Bind(R.id.lv_titles)
    ListView lv_titles;
    /**
     * Reused by onClick and the list item listener; each path creates a new Intent before filling
     * in extras.
     */
    private Intent mIntent;
    /**
     * Holds the last team data received; the adapter and the header image task both read it.
     */
    private ActivityTeamEntity objBean;
    @Bind(R.id.group_avatar)
    ImageView mGroupAvatar;
    @Bind(R.id.group_name)
    TextView mGroupName;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_today_ranking)
    TextView mTvTodayRanking;
    @Bind(R.id.ll_group_personnel)
    LinearLayout mLlGroupPersonnel;
    @Bind(R.id.ll_yesterday_ranking)
    LinearLayout mLlYesterdayRanking;
    @Bind(R.id.tv_city_status)
    TextView mTvCityStatus;
    @Bind(R.id.ll_city)
    LinearLayout mLlCity;
    @Bind(R.id.lly_head)
    LinearLayout lly_head;
    /**
     * Kept across onCreateView calls, so the layout is inflated only once and the same view tree
     * is rebound and returned later.
     */
    private View mView;
    /**
     * Stays null until a response with team data arrives; tapping the member row before then sends
     * a null teamID.
     */
    private String teamID;
    /**
     * Looked up by hand rather than bound, so unbind does not clear it.
     */
    private TextView tv_yesterday_rankin;
    /**
     * Read in initView, which runs before initData, so the request always uses the current
     * intent's value.
     */
    private String activityId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my_group_action, container, false);
        }
        tv_yesterday_rankin = (TextView) mView.findViewById(R.id.tv_yesterday_rankin);
        // Binding happens on every onCreateView call because onDestroyView unbinds, even when
        // mView is reused.
        ButterKnife.bind(this, mView);
        initView();
        initData();
        return mView;
    }

    /**
     * 方法功能描述 初始化界面组件
     */

    private void initView() {
        mGroupAvatar.setImageResource(R.drawable.under_team_head);
        // Null when the host intent has no ActivityId extra; that null is then sent in the request
        // and passed to the other screens.
        activityId = getActivity().getIntent().getStringExtra("ActivityId");
    }

    /**
     * 方法功能描述 请求团队活动步数
     */
    private void initData() {
        String userID = (String) SharedPrefrencesUtils.getParam(getActivity(), "userId", "");
        // With no saved user id, no request is made, and the views keep the default avatar and the
        // layout's initial text.
        if (!TextUtils.isEmpty(userID)) {
            Call<ResultTeamDTO> call = RetrofitFactory.getResponseInfoAPI().teamStepInfo2(userID, activityId);
            call.enqueue(new Callback<ResultTeamDTO>() {
                @Override
                public void onResponse(Call<ResultTeamDTO> call, Response<ResultTeamDTO> response) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The response can arrive after the fragment is detached; isAdded skips all
                    // view and activity work in that case.
                    if (isAdded()) {
                        if (response.body().isSuccess()) {
                            ResultTeamDTO dto = response.body();
                            objBean = dto.getObj();
                            if (objBean != null) {
                                teamID = objBean.getId();
                                // mGroupName stands in for all the bound views, because unbind
                                // clears them together; teamID above is still stored when the view
                                // is gone.
                                if (mGroupName != null) {
                                    mGroupName.setText(objBean.getName());
                                    // Concatenating with "" makes setText take a string, so a rank
                                    // of 3 is shown as "3".
                                    mTvTodayRanking.setText("" + objBean.getTeamTodayRank());
                                    mTvIntegral.setText("" + objBean.getTeamPoint());
                                    // When there is no yesterday rank, the previous text is left
                                    // in place instead of showing "null".
                                    if (objBean.getTeamYesterdayRank() != null) {
                                        tv_yesterday_rankin.setText("" + objBean.getTeamYesterdayRank());
                                    }
                                    // Missing attributes clear the city status, so text from an
                                    // earlier bind is not left behind.
                                    if (dto.getAttributes() != null) {
                                        mTvCityStatus.setText(dto.getAttributes().getArrivalPoint());
                                    } else {
                                        mTvCityStatus.setText("");
                                    }

                                    // The listener below reads items back from this same adapter,
                                    // so the position it receives always matches what the list
                                    // shows.
                                    final PersonalActionListAdapter myActivtyListAdapter = new PersonalActionListAdapter(getActivity(), objBean.getActivityUrlList());
                                    lv_titles.setAdapter(myActivtyListAdapter);
                                    //设置其item监听
                                    lv_titles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            mIntent = new Intent(getActivity(), AcitivityWebView.class);
                                            ActivityUrlEntity entity = (ActivityUrlEntity) myActivtyListAdapter.getItem(position);
                                            mIntent.putExtra("url", entity.getUrlLink());
                                            mIntent.putExtra("title", entity.getUrlName());
                                            Activity currentActivity = getActivity();
                                            // Only a WXEntryActivity host supplies an activity id
                                            // for the web page; under any other host the extra is
                                            // left out.
                                            if (currentActivity instanceof WXEntryActivity) {
                                                WXEntryActivity wx_activity= (WXEntryActivity) getActivity();
                                                mIntent.putExtra("activityID", wx_activity.getmActivityId());
                                            }
                                            startActivity(mIntent);
                                        }
                                    });

                                    // Without a title picture URL, lly_head keeps its layout
                                    // background and no task is started.
                                    if (!TextUtils.isEmpty(objBean.getTitlePicUrl())) {
                                        try {
                                            // The download runs on a background thread because
                                            // Picasso's get() blocks. The URL passed to execute
                                            // arrives as params[0].
                                            new AsyncTask() {
                                                @Override
                                                protected void onPostExecute(Object picture) {
                                                    super.onPostExecute(picture);
                                                    // 视图已销毁
                                                    if (lly_head == null) {
                                                        return;
                                                    }
                                                    // picture is null when the download threw an
                                                    // exception; the header then falls back to the red
                                                    // color.
                                                    if (picture != null) {
                                                        Bitmap bitmap = (Bitmap) picture;
                                                        try {
                                                            lly_head.setBackground(new BitmapDrawable(bitmap));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        lly_head.setBackgroundColor(getActivity().getResources().getColor(R.color.colorRed));
                                                    }
                                                }

                                                @Override
                                                protected Bitmap doInBackground(Object[] params) {
                                                    String url = (String) params[0];
                                                    Bitmap bitmap = null;
                                                    try {
                                                        // Any failure is caught and printed, leaving bitmap
                                                        // null for onPostExecute to handle.
                                                        bitmap = Picasso.with(getActivity())
                                                                .load(url)
                                                                .placeholder(R.mipmap.activity_insets)
                                                                .error(R.mipmap.activity_insets)
                                                                .get();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    return bitmap;
                                                }

                                            }.execute(objBean.getTitlePicUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResultTeamDTO> call, Throwable t) {
                    // Only hides the shared progress dialog; the views keep their initial content,
                    // and no message is shown.
                    DialogUtil.hideProgressDialog();
                }
            });
        }

    }


    /**
     * Also called through the listeners set in the view binder, so each click is routed by view
     * id.
     */
    @OnClick({R.id.ll_group_personnel, R.id.ll_yesterday_ranking, R.id.ll_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_group_personnel:
                mIntent = new Intent(getActivity(), GroupMemberActivity.class);
                // teamID comes from the last response, and activityID from the host intent read in
                // initView.
                mIntent.putExtra("teamID", teamID);
                mIntent.putExtra("activityID", activityId);
                startActivity(mIntent);
                break;
            case R.id.ll_yesterday_ranking:
                mIntent = new Intent(getActivity(), YesterdayRankingActivity.class);
                mIntent.putExtra("id", activityId);
                // The ranking screen gets the activity id under the key id, with isPersonal set to
                // false.
                mIntent.putExtra("isPersonal", false);
                startActivity(mIntent);
                break;
            // Clicks on the city row are accepted but do nothing.
            case R.id.ll_city:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields that the response callback and the header task check before
        // updating views.
        ButterKnife.unbind(this);
    }
}
