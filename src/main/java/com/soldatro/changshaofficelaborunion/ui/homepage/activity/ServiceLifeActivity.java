/*
 * Menu screen of service tiles, where each tapped tile opens another screen. Seven tiles open
 * ServiceLifeChildActivity with a title and a columnId extra, one opens a web view screen, one
 * opens PowerQueryActivity, and the back item finishes. ButterKnife binds the views in onCreate
 * and also installs the click listeners that call onClick.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;

public class ServiceLifeActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.life_service_lay)
    ImageView lifeServiceLay;
    @Bind(R.id.life_service_medical)
    ImageView lifeServiceMedical;
    @Bind(R.id.life_service_fitness)
    ImageView lifeServiceFitness;
    @Bind(R.id.life_service_beauty)
    ImageView lifeServiceBeauty;
    @Bind(R.id.life_service_difficult)
    ImageView lifeServiceDifficult;
    @Bind(R.id.life_service_tourism)
    ImageView lifeServiceTourism;
    @Bind(R.id.life_service_heart)
    ImageView lifeServiceHeart;
    @Bind(R.id.life_service_carpooling)
    ImageView lifeServiceCarpooling;
    @Bind(R.id.life_service_housekeeping)
    ImageView lifeServiceHousekeeping;
    @Bind(R.id.life_service_illegal)
    ImageView lifeServiceIllegal;
    @Bind(R.id.life_service_query)
    ImageView lifeServiceQuery;

    /**
     * Reused by every click; it holds only the most recent launch intent and carries no state from
     * one click to the next.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_life);
        ButterKnife.bind(this);
        initListener();

    }

    private void initListener() {


    }

    /**
     * Only the ids listed here get a listener; an id given a case in the switch but left out of
     * this list would never be reached.
     */
    @OnClick({R.id.life_service_lay, R.id.ll_back, R.id.life_service_medical, R.id.life_service_fitness, R.id.life_service_beauty, R.id.life_service_difficult, R.id.life_service_heart, R.id.life_service_housekeeping, R.id.life_service_illegal, R.id.life_service_query})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.life_service_difficult:
                // The columnId chosen here drives ServiceLifeChildActivity, which uses it to pick
                // the banner and as the first argument of the news request. Example: the medical
                // tile sends 23, so the child screen shows life_medical_banner and calls
                // getHomeNews(23, 0).
                intent = new Intent(this, ServiceLifeChildActivity.class);
                intent.putExtra("title", "困难扶贫");
                // An int literal stores an int extra, which getIntExtra on the child side reads; a
                // long or string value here would fall back to that side's default of 0.
                intent.putExtra("columnId", 25);
                startActivity(intent);
                break;
            case R.id.life_service_housekeeping:

                intent = new Intent(this, ServiceLifeChildActivity.class);
                intent.putExtra("title", "家政服务");
                intent.putExtra("columnId", 26);
                startActivity(intent);
                break;
            case R.id.life_service_heart:
                intent = new Intent(this, ServiceLifeChildActivity.class);
                intent.putExtra("title", "心里关爱");
                intent.putExtra("columnId", 24);
                startActivity(intent);
                break;
            case R.id.life_service_beauty:
                intent = new Intent(this, ServiceLifeChildActivity.class);
                intent.putExtra("title", "美容养生");
                intent.putExtra("columnId", 20);
                startActivity(intent);
                break;
            case R.id.life_service_medical:
                intent = new Intent(this, ServiceLifeChildActivity.class);
                intent.putExtra("title", "医疗互助");
                intent.putExtra("columnId", 23);
                startActivity(intent);
                break;
            case R.id.life_service_fitness:
                intent = new Intent(this, ServiceLifeChildActivity.class);
                intent.putExtra("title", "健康促进");
                intent.putExtra("columnId", 22);
                startActivity(intent);
                break;
            case R.id.life_service_lay:
                intent = new Intent(this, ServiceLifeChildActivity.class);
                intent.putExtra("title", "法律知识");
                intent.putExtra("columnId", 21);
                startActivity(intent);
                break;
            case R.id.life_service_illegal:
                // Opens the web view screen with no extras.
                intent = new Intent(this, LifeServiceIllegalWebView.class);
                startActivity(intent);
                break;
            case R.id.life_service_query:
                // PowerQueryActivity takes no extras; its request arguments are fixed in that
                // class.
                intent = new Intent(this, PowerQueryActivity.class);
                startActivity(intent);
                break;
        }
    }
}
