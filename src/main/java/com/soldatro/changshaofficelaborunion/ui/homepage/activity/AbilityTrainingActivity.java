/*
 * Shows a list of news items fetched from the server and opens a detail page for the tapped item.
 * onCreate inflates the layout, binds the views, then starts one asynchronous request whose
 * callback fills the list and installs the click handler; the back container just closes the page.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.HomeListAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 能力培训页面
 */

public class AbilityTrainingActivity extends BaseActivity {


    /**
     * Left package-private so the generated binder in the same package can assign it directly.
     */
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.lv_ability)
    ListView lvAbility;

    /**
     * Holds the items of the last response; it is only assigned in the success callback, so it
     * stays null until that runs.
     */
    private List<HomePageNewsInfo.ObjBean> objs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ability_training);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        loadNewsInfo();
    }

    private void loadNewsInfo() {

        // The request is queued, so onCreate returns before any data arrives; Retrofit on Android
        // delivers the callbacks on the main thread, which is what allows touching the ListView
        // inside them.
        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getHomeNews(18,0);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, final Response<HomePageNewsInfo> response) {
                // A non-2xx response is routed into onFailure so that both error paths end the
                // same way, by hiding the progress dialog.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                objs = response.body().getObj();
                HomeListAdapter homeListAdapter = new HomeListAdapter(AbilityTrainingActivity.this, objs);
                lvAbility.setAdapter(homeListAdapter);
                lvAbility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(AbilityTrainingActivity.this, NewsContentActivity.class);
                        // The position indexes the same list the adapter was built from, so row n
                        // opens the detail page with the id of the n-th item in the response.
                        intent.putExtra("id",response.body().getObj().get(position).getId());
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }
}
