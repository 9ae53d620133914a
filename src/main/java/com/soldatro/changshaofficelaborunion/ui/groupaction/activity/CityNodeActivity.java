/*
 * Shows the signed-in user's progress through a ten-stage event, along with a list of stage
 * entries. onCreate binds views, then initView puts the stored name and picture into the header.
 * initData then requests node data for the stored user id while a progress dialog is shown. The
 * response callback picks the stage label, header image and progress from the returned today
 * value. If the body reports success, it also builds the list adapter, while any failure only
 * dismisses the dialog.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.CityNodeInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.CityNodeAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CityNodeActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.node_head)
    ImageView mNodeHead;
    @Bind(R.id.node_name)
    TextView mNodeName;
    @Bind(R.id.node_schedule)
    TextView mNodeSchedule;
    @Bind(R.id.node_total_progress)
    ProgressBar mNodeTotalProgress;
    @Bind(R.id.node_avatar)
    ImageView mNodeAvatar;
    @Bind(R.id.node_recycler)
    RecyclerView mNodeRecycler;
    /**
     * Replaced as a whole by the response list on success. The empty list created in initView is
     * never given to an adapter.
     */
    private List<CityNodeInfo.ObjBean> mPointList;
    private CityNodeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_node);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mPointList = new ArrayList<>();
        // Both values come from shared preferences and default to empty strings when missing. The
        // casts assume they were stored as strings.
        String name = (String) SharedPrefrencesUtils.getParam(CityNodeActivity.this, "name", "");
        String pic = (String) SharedPrefrencesUtils.getParam(CityNodeActivity.this, "pic", "");
        mNodeName.setText(name);
        // Loaded as a circular image into the avatar view. The header image view is left for the
        // stage background set later.
        GlideUtil.loadCircleImage(this, pic, mNodeAvatar);
    }

    private void initData() {
        String userID = (String) SharedPrefrencesUtils.getParam(CityNodeActivity.this, "userId", "");
        // The dialog stays up until one of the two callback paths hides it.
        DialogUtil.showProgressDialog(this);
        Call<CityNodeInfo> call = RetrofitFactory.getResponseInfoAPI().cityNode(userID);
        call.enqueue(new Callback<CityNodeInfo>() {
            @Override
            public void onResponse(Call<CityNodeInfo> call, Response<CityNodeInfo> response) {
                // An HTTP error status is routed through onFailure, so the dialog is dismissed in
                // one place and no view is updated.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                CityNodeInfo.AttributesBean attributes = response.body().getAttributes();
                // The maximum is ten so that each stage is one step; for example, a today value of
                // "3" fills three tenths of the bar.
                mNodeTotalProgress.setMax(10);
                // Matching is exact string equality. "0" shows not started and leaves the header
                // image unchanged. "1" through "10" each set the matching label, background and
                // progress. Any other value, such as "11" or " 3", leaves the label, image and
                // progress as the layout had them.
                if (attributes.getTodayPoint().equals("0")) {
                    mNodeSchedule.setText("活动还未开始");
                    mNodeTotalProgress.setProgress(0);
                } else if (attributes.getTodayPoint().equals("1")) {
                    mNodeSchedule.setText("第一关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_one);
                    mNodeTotalProgress.setProgress(1);
                } else if (attributes.getTodayPoint().equals("2")) {
                    mNodeSchedule.setText("第二关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_two);
                    mNodeTotalProgress.setProgress(2);
                } else if (attributes.getTodayPoint().equals("3")) {
                    mNodeSchedule.setText("第三关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_three);
                    mNodeTotalProgress.setProgress(3);
                } else if (attributes.getTodayPoint().equals("4")) {
                    mNodeSchedule.setText("第四关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_four);
                    mNodeTotalProgress.setProgress(4);
                } else if (attributes.getTodayPoint().equals("5")) {
                    mNodeSchedule.setText("第五关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_five);
                    mNodeTotalProgress.setProgress(5);
                } else if (attributes.getTodayPoint().equals("6")) {
                    mNodeSchedule.setText("第六关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_six);
                    mNodeTotalProgress.setProgress(6);
                } else if (attributes.getTodayPoint().equals("7")) {
                    mNodeSchedule.setText("第七关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_seven);
                    mNodeTotalProgress.setProgress(7);
                } else if (attributes.getTodayPoint().equals("8")) {
                    mNodeSchedule.setText("第八关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_eight);
                    mNodeTotalProgress.setProgress(8);
                } else if (attributes.getTodayPoint().equals("9")) {
                    mNodeSchedule.setText("第九关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_nine);
                    mNodeTotalProgress.setProgress(9);
                } else if (attributes.getTodayPoint().equals("10")) {
                    mNodeSchedule.setText("第十关进行中");
                    mNodeHead.setImageResource(R.mipmap.node_background_ten);
                    mNodeTotalProgress.setProgress(10);
                }
                // The stage header above is updated from attributes even when the body reports
                // failure. Only the list depends on this flag.
                if (response.body().isSuccess()) {
                    mPointList = response.body().getObj();
                    mAdapter = new CityNodeAdapter(CityNodeActivity.this, mPointList);
                    // The layout manager is attached here together with the adapter, so until a
                    // successful response the recycler has neither.
                    mNodeRecycler.setLayoutManager(new LinearLayoutManager(CityNodeActivity.this));
                    mNodeRecycler.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<CityNodeInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }


    /**
     * Closes the screen without cancelling the pending request.
     */
    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
