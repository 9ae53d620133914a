/*
 * Screen that shows a list fetched from the power query endpoint and lets the user dial the
 * help-line number of the first entry. onCreate sets the layout, binds the views and wires the
 * back button, then starts the asynchronous request. The response callback builds the adapter and
 * the item listener from the returned list. A tap on entry zero opens a dialog whose call button
 * hands the number to the system dialer, so the list and its click handling exist only after a
 * successful response.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.PowerQueryInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.PowerQueryAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PowerQueryActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.titil2)
    RelativeLayout titil2;
    @Bind(R.id.lv_power_query)
    ListView lvPowerQuery;
    /**
     * Holds the number view of the most recently opened call dialog; each ShowCallPhoneDialog call
     * overwrites it.
     */
    private TextView tv_phone_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_query);
        // Binding must come before initData, which sets a listener on llBack and would otherwise
        // hit a null field.
        ButterKnife.bind(this);
        initData();
        initNet();
    }

    private void initNet() {
        // The request runs off the main thread; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callbacks may touch views directly.
        Call<PowerQueryInfo> call = RetrofitFactory.getResponseInfoAPI().getPowerQuery(26, 100, 1, 0, true);

        call.enqueue(new retrofit2.Callback<PowerQueryInfo>() {
            @Override
            public void onResponse(Call<PowerQueryInfo> call, Response<PowerQueryInfo> response) {
                DialogUtil.hideProgressDialog();
                // A null body, as with an HTTP error status, or a body whose isSuccess is false
                // leaves the list without an adapter or click listener, and no message is shown.
                if (response.body() != null && response.body().isSuccess()) {
                    // Declared final so the item listener below can capture it; the adapter is
                    // built from this same list, so a tapped position is used as an index into it.
                    final List<PowerQueryInfo.ObjBean> queryList = response.body().getObj();
                    PowerQueryAdapter powerQueryAdapter = new PowerQueryAdapter(PowerQueryActivity.this, queryList);
                    lvPowerQuery.setAdapter(powerQueryAdapter);

                    // Only the first entry offers the help-line call dialog
                    lvPowerQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position ==0){
                                PowerQueryActivity.this.ShowCallPhoneDialog(queryList.get(position).getHelpPhone());
                            }
                        }
                    });
                }

            }


            @Override
            public void onFailure(Call<PowerQueryInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                // Only transport failures land here; HTTP error responses go to onResponse
                // instead.
                ToastUtil.showMiddleToast(PowerQueryActivity.this, "暂时无法连接网络");
            }
        });
    }

    private void initData() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void ShowCallPhoneDialog(final String phone_num) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_appeal).create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when first shown and would overwrite content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_call_phone);
        window.setGravity(Gravity.CENTER);
        tv_phone_num = (TextView) window.findViewById(R.id.tv_phone_num);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_call = (TextView) window.findViewById(R.id.tv_call);

        tv_phone_num.setText(phone_num);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer is launched before the dialog is dismissed; cancel or a tap outside
                // closes it without dialing.
                call(phone_num);
                dialog.dismiss();
            }
        });
    }
}
