/*
 * Lists group activities from the server in a ListView and opens each one on tap. The root view is
 * inflated once and kept in a field, but the views are bound and the list requested again on every
 * onCreateView. Each successful reply sets a new adapter and click listener. A tap opens a web
 * page for items whose enabled value is 1 and the detail screen for any other value. A failed
 * reply whose message reports a login requirement clears the saved login and sends the user to the
 * login screen.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityListInfo;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AcitonDetailActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.ActivityListAdapter;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupactionFragment extends Fragment {

    @Bind(R.id.lv_actio)
    ListView lvAction;
    /**
     * Cached root view; later onCreateView calls reuse it instead of inflating again.
     */
    private View view;
    /**
     * Replaced by each successful reply. The click listener reads this field at tap time, so a tap
     * indexes into the latest list.
     */
    private List<ActivityListInfo.ObjBean> objs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        if (view == null) {
            view = inflater.inflate(R.layout.fragment_group_action, container, false);
        }
        // Binding runs on every call because onDestroyView unbinds, even though the view itself is
        // reused.
        ButterKnife.bind(this, view);

        // No progress dialog is shown here, and each creation of the view starts a fresh request.
        loadNewsInfo();
        return view;

    }


    private void loadNewsInfo () {
        Call<ActivityListInfo> call = RetrofitFactory.getResponseInfoAPI().getActivityList();
        call.enqueue(new Callback<ActivityListInfo>() {
            @Override
            public void onResponse(Call<ActivityListInfo> call, Response<ActivityListInfo> response) {
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (lvAction == null) {
                    return;
                }
                // A non-2xx status does nothing beyond hiding the dialog.
                if(response.isSuccessful()){
                    if(response.body().isSuccess()){

                        objs = response.body().getObj();
                        ActivityListAdapter activityListAdapter=new ActivityListAdapter (getContext(),objs);
                        lvAction.setAdapter(activityListAdapter);
                        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Example: enabled 1 opens the web view with id, url and title.
                                // Enabled 0, or any other value, opens the detail screen with only
                                // the id.
                                if (objs.get(position).getEnabled()==1){
                                    Intent intent=new Intent(getActivity(),LifeServiceIllegalWebView.class);
                                    intent.putExtra("ActivityId",objs.get(position).getId());
                                    intent.putExtra("url",objs.get(position).getUrl());
                                    intent.putExtra("title",objs.get(position).getName());
                                    System.out.println("1111111111111111111111111-"+objs.get(position).getId());
                                    startActivity(intent);
                                }else if (objs.get(position).getEnabled()==0){
                                    Intent intent=new Intent(getActivity(), AcitonDetailActivity.class);
                                    intent.putExtra("ActivityId",objs.get(position).getId());
                                    System.out.println("1111111111111111111111111-"+objs.get(position).getId());
                                    startActivity(intent);

                                }else{
                                    Intent intent=new Intent(getActivity(), AcitonDetailActivity.class);
                                    intent.putExtra("ActivityId",objs.get(position).getId());
                                    System.out.println("1111111111111111111111111-"+objs.get(position).getId());
                                    startActivity(intent);
                                }
                            }
                        });

                    }else {
                        ToastUtil.showToast(response.body().getMsg());
                        // Only a failure message containing "先登录" logs the user out. The login
                        // flag, token and userId are reset, RetrofitFactory is told the token is
                        // empty, and the host activity is replaced by the login screen.
                        if (!response.body().isSuccess() && response.body().getMsg() != null && response.body().getMsg().contains("先登录")){
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            SharedPrefrencesUtils.setParam(getActivity(), "loginstate", false);
                            SharedPrefrencesUtils.setParam(getActivity(),"token","");
                            SharedPrefrencesUtils.setParam(getActivity(),"userId","");
                            RetrofitFactory.setIsTokenEmpty(true);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivityListInfo> call, Throwable t) {
                // A network error only hides the dialog; the list keeps its previous adapter.
                DialogUtil.hideProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls lvAction, which the reply handler checks; the cached view field is kept for the
        // next onCreateView.
        ButterKnife.unbind(this);
    }
}
