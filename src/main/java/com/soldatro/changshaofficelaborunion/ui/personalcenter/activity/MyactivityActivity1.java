/*
 * Lists the signed-in user's activities fetched from the server, or shows an empty-state layout
 * when there are none. onCreate inflates and binds the views before loadNewsInfo starts the
 * request, because the asynchronous callback writes to those views. A successful reply fills objs
 * and builds a list adapter and an item click listener, both reading objs by position. Tapping a
 * row opens a web page or a detail screen, depending on the item's enabled value. A server message
 * asking the user to log in first clears the stored login data and switches to the login screen.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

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
import com.soldatro.changshaofficelaborunion.net.entity.MyActivityInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AcitonDetailActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.MyActivtyListAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.LocationUtils;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyactivityActivity1 extends BaseActivity {


    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.lv_activity)
    ListView lvActivity;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_activity_empty)
    LinearLayout LlActivityEmpty;
    /**
     * Kept as a field so the item click listener reads the same list the adapter was built from; a
     * position maps straight to an element.
     */
    private List<MyActivityInfo.ObjBean> objs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        ButterKnife.bind(this);

        // The request is started before the back listener is set; the callback always arrives
        // later on the main thread, so the order does not matter to the reply.
        loadNewsInfo();
        initListener();
    }

    private void initListener() {
        // Its return value is not kept here.
        LocationUtils.getInstance(this);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a progress dialog and sends getMyActivity for the stored user id. Every path through
     * the callback hides the dialog: a non-2xx status is passed on to onFailure, which hides it.
     */
    private void loadNewsInfo() {
        DialogUtil.showProgressDialog(this);
        // If no userId was ever saved, the default "" is sent as the id.
        String userID = (String) SharedPrefrencesUtils.getParam(this, "userId", "");

        Call<MyActivityInfo> call = RetrofitFactory.getResponseInfoAPI().getMyActivity(userID);

        call.enqueue(new Callback<MyActivityInfo>() {
            @Override
            public void onResponse(Call<MyActivityInfo> call, Response<MyActivityInfo> response) {
                // An HTTP error status is turned into an HttpException and handled like a network
                // failure, so one toast and one dialog-hide path serve both.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // The status code can be 2xx while the body still reports failure; isSuccess in
                // the body decides which branch runs.
                if (response.body().isSuccess()) {
                    objs = response.body().getObj();
                    // An empty list shows the empty layout and leaves the list view without an
                    // adapter.
                    if (objs.size() == 0) {
                        LlActivityEmpty.setVisibility(View.VISIBLE);
                    } else {
                        LlActivityEmpty.setVisibility(View.GONE);
                        MyActivtyListAdapter myActivtyListAdapter = new MyActivtyListAdapter(MyactivityActivity1.this, objs);
                        lvActivity.setAdapter(myActivtyListAdapter);
                        lvActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // For example, an item with enabled 1 opens the web view with its
                                // id, url and a title; enabled 0 or any other value opens
                                // AcitonDetailActivity with only the id.
                                if (objs.get(position).getEnabled() == 1) {


                                    Intent intent = new Intent(MyactivityActivity1.this, LifeServiceIllegalWebView.class);
                                    intent.putExtra("ActivityId", objs.get(position).getId());
                                    intent.putExtra("url", objs.get(position).getUrl());
                                    // The web view's title comes from getdeputyUnit, not from a
                                    // title field.
                                    intent.putExtra("title", objs.get(position).getdeputyUnit());
                                    System.out.println("1111111111111111111111111-" + objs.get(position).getId());

                                    startActivity(intent);

                                } else if (objs.get(position).getEnabled() == 0) {

                                    Intent intent = new Intent(MyactivityActivity1.this, AcitonDetailActivity.class);
                                    intent.putExtra("ActivityId", objs.get(position).getId());
                                    System.out.println("1111111111111111111111111-" + objs.get(position).getId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MyactivityActivity1.this, AcitonDetailActivity.class);
                                    intent.putExtra("ActivityId", objs.get(position).getId());
                                    System.out.println("1111111111111111111111111-" + objs.get(position).getId());
                                    startActivity(intent);
                                }


                            }
                        });
                    }

                } else {
                    ToastUtil.showToast(response.body().getMsg());
                    // Only a failure message containing 先登录 logs the user out; any other failure
                    // message is shown as a toast and the screen stays open.
                    if (response!=null&&!response.body().isSuccess()&&response.body().getMsg()!= null&&response.body().getMsg().contains("先登录")){
                        Intent intent = new Intent(MyactivityActivity1.this, LoginActivity.class);
                        // 清除登录状态
                        SharedPrefrencesUtils.setParam(MyactivityActivity1.this, "loginstate", false);
                        SharedPrefrencesUtils.setParam(MyactivityActivity1.this, "token", "");
                        SharedPrefrencesUtils.setParam(MyactivityActivity1.this, "userId", "");
                        // The Retrofit layer is told the token is now empty, alongside the cleared
                        // preferences, so later requests see the logged-out state.
                        RetrofitFactory.setIsTokenEmpty(true);
                        startActivity(intent);
                        // Finishing this screen means Back from the login screen does not return
                        // to a list that needs a session.
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyActivityInfo> call, Throwable t) {
                // Reached both on a transport error and on a forwarded non-2xx status.
                DialogUtil.hideProgressDialog();
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
