/*
 * Shows a list of activities fetched from the server and opens a screen for the tapped item.
 * onCreateView inflates the layout only the first time and keeps it for later calls, but it
 * rebinds the list view and starts a new request every time. The response callback builds the
 * adapter and the click listener. Items whose enabled value is 1 open a web view with the item's
 * url and title, and any other value opens the activity detail screen with only the id.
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
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 活动
 */
public class PartyActivityFragment extends Fragment {

    @Bind(R.id.lv_actio)
    ListView lvAction;
    /**
     * Kept across view destruction, so a later onCreateView reuses the same inflated layout
     * instead of inflating it again.
     */
    private View view;
    /**
     * Set from each successful response. The click listener reads positions from this field, so
     * taps match the list most recently shown.
     */
    private List<ActivityListInfo.ObjBean> objs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null){
            view = inflater.inflate(R.layout.fragment_group_action, container, false);
        }
        // Binding runs every time because onDestroyView unbinds, which nulls lvAction even when
        // the cached layout is reused.
        ButterKnife.bind(this, view);

        // Called on every view creation, so coming back to this fragment fetches the list again.
        loadNewsInfo();
        return view;
    }

    /**
     * Every 2xx response replaces the adapter and the click listener, so the list always shows the
     * latest result.
     */
    private void loadNewsInfo() {
        Call<ActivityListInfo> call = RetrofitFactory
                .getResponseInfoAPI()
                .getPartyActivityList();
        call.enqueue(new Callback<ActivityListInfo>() {
            @Override
            public void onResponse(Call<ActivityListInfo> call, Response<ActivityListInfo> response) {
                // A non-2xx status goes to onFailure, which only hides the progress dialog.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (lvAction == null) {
                    return;
                }
                objs = response.body().getObj();
                ActivityListAdapter activityListAdapter = new ActivityListAdapter(getContext(), objs);
                lvAction.setAdapter(activityListAdapter);
                lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // An enabled value of 1 opens the web view. A value of 0 and any other
                        // value both open the detail screen with the id, so the last two branches
                        // do the same thing.
                        if (objs.get(position).getEnabled() == 1) {
                            Intent intent = new Intent(getActivity(), LifeServiceIllegalWebView.class);
                            intent.putExtra("ActivityId", objs.get(position).getId());
                            intent.putExtra("url", objs.get(position).getUrl());
                            intent.putExtra("title", objs.get(position).getdeputyUnit());
                            System.out.println("1111111111111111111111111-" + objs.get(position).getId());
                            startActivity(intent);
                        } else if (objs.get(position).getEnabled() == 0) {
                            Intent intent = new Intent(getActivity(), AcitonDetailActivity.class);
                            intent.putExtra("ActivityId", objs.get(position).getId());
                            System.out.println("1111111111111111111111111-" + objs.get(position).getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AcitonDetailActivity.class);
                            intent.putExtra("ActivityId", objs.get(position).getId());
                            System.out.println("1111111111111111111111111-" + objs.get(position).getId());
                            startActivity(intent);
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<ActivityListInfo> call, Throwable t) {
                // Errors leave any earlier adapter in place and show nothing to the user.
                DialogUtil.hideProgressDialog();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
