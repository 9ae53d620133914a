/*
 * Shows a banner and a news list for one service column, chosen by the columnId extra. onCreate
 * binds the views, then initView reads the extras and picks the banner, then loadNewsInfo asks the
 * server for that column's news. The response callback fills the list and makes each row open
 * NewsContentActivity with the item's id, and the back item finishes the screen.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import retrofit2.Response;

public class ServiceLifeChildActivity extends BaseActivity {

    @Bind(R.id.iv_service_life)
    ImageView ivServiceLife;
    @Bind(R.id.lv_service_life)
    ListView lvServiceLife;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    /**
     * Set from the response body in the success callback and handed to the adapter.
     */
    private List<HomePageNewsInfo.ObjBean> objs;
    /**
     * Defaults to 0 when the extra is missing; set once in initView and read by loadNewsInfo.
     */
    private int columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_life_child);
        ButterKnife.bind(this);
        // columnId must be read from the intent before the news request is made
        initView();
        initData();
        initListener();

    }

    private void initView() {
        columnId = getIntent().getIntExtra("columnId", 0);
        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);
        // Only ids 20 to 26 select a banner; any other value, including the default 0, leaves the
        // image untouched. Example: columnId 24 selects life_care_banner.
        if (columnId == 21) {
            ivServiceLife.setImageResource(R.mipmap.life_legal_banner);
        } else if (columnId == 23) {
            ivServiceLife.setImageResource(R.mipmap.life_medical_banner);
        } else if (columnId == 22) {
            ivServiceLife.setImageResource(R.mipmap.life_health_banner);
        } else if (columnId == 20) {
            ivServiceLife.setImageResource(R.mipmap.life_beauty_banner);
        } else if (columnId == 25) {
            ivServiceLife.setImageResource(R.mipmap.life_support_banner);
        } else if (columnId == 24) {
            ivServiceLife.setImageResource(R.mipmap.life_care_banner);
        } else if (columnId == 26) {
            ivServiceLife.setImageResource(R.mipmap.life_housekeeping_banner);
        }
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
        // The first argument is the column and the second is fixed at 0; callbacks arrive on the
        // main thread, so views are updated directly.
        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getHomeNews(columnId, 0);
        call.enqueue(new retrofit2.Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, final Response<HomePageNewsInfo> response) {
                DialogUtil.hideProgressDialog();
                // A null body, as with an HTTP error status, leaves the list empty and shows no
                // message.
                if (response.body() == null) {
                    return;
                }
                objs = response.body().getObj();
                HomeListAdapter homeListAdapter = new HomeListAdapter(ServiceLifeChildActivity.this, objs);

                lvServiceLife.setAdapter(homeListAdapter);

                lvServiceLife.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(ServiceLifeChildActivity.this, NewsContentActivity.class);
                        // Looks the item up through response.body(), which the listener captures
                        // as a final parameter, and passes its id as the "id" extra.
                        intent.putExtra("id", response.body().getObj().get(position).getId());
                        startActivity(intent);
                    }
                });

            }


            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                // Failures only hide the progress dialog; the list stays empty and no message is
                // shown.
                DialogUtil.hideProgressDialog();
            }
        });
    }


}
