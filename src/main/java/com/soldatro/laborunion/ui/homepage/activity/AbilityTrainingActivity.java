/*
 * Shows a list of news entries fetched from the server and opens a detail screen for a tapped
 * entry. onCreate binds the views, starts the request and wires the back row to finish the screen.
 * The request runs asynchronously. Its callback hides the progress dialog, fills the list through
 * HomeListAdapter and installs an item listener that passes the entry's id to NewsContentActivity
 * under the key "id".
 */
package com.soldatro.laborunion.ui.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.laborunion.R;
import com.soldatro.laborunion.net.api.RetrofitFactory;
import com.soldatro.laborunion.net.entity.HomePageNewsInfo;
import com.soldatro.laborunion.ui.base.BaseActivity;
import com.soldatro.laborunion.ui.homepage.adapter.HomeListAdapter;
import com.soldatro.laborunion.utils.DialogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AbilityTrainingActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.lv_ability)
    ListView lvAbility;


    private List<HomePageNewsInfo.ObjBean> objs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ability_training);
        // Binding must come before initListener, which uses llBack, and before the request
        // callback, which uses lvAbility.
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
        // The two integer arguments are passed as given. The result arrives later on the callback,
        // not on this line.
        final Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getHomeNews(18, 0);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, final Response<HomePageNewsInfo> response) {
                DialogUtil.hideProgressDialog();
                // A non-2xx reply is routed to onFailure, which only hides the dialog, so the list
                // stays empty.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // objs holds the fetched entries in list order, and the adapter reads them, so
                // each list position is also an index into this list.
                objs = response.body().getObj();
                HomeListAdapter homeListAdapter = new HomeListAdapter(AbilityTrainingActivity.this, objs);
                lvAbility.setAdapter(homeListAdapter);
                lvAbility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(AbilityTrainingActivity.this, NewsContentActivity.class);
                        // The id is read from the same response body by position, so tapping
                        // position 2 sends the id of the third entry.
                        intent.putExtra("id", response.body().getObj().get(position).getId());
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
