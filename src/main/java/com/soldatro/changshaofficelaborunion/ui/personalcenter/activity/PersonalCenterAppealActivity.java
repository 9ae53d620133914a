/*
 * Lists the user's appeals in a swipe-menu RecyclerView. Tapping a row opens
 * AppealResponseActivity, and swiping a row reveals a delete button that calls delAppeal. onCreate
 * calls initView before initData, so the adapter and the swipe handlers exist before loadData's
 * callback passes the server list to the adapter through notifyData. mDataList is the shared
 * state: loadData replaces it, the row click reads an appeal's id from it by position, and a
 * successful delete removes an entry from it. The empty layout is shown whenever a load or a
 * delete leaves that list with no items.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.AppealListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.DelAppealInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.MenuAdapter;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.OnItemClickListener;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PersonalCenterAppealActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rv_appeal_list)
    SwipeMenuRecyclerView rvAppealList;
    @Bind(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /**
     * Starts as an empty list in initView and is replaced by the server's list on each successful
     * load.
     */
    private List<AppealListInfo.ObjBean> mDataList;

    private Context mContext;
    private MenuAdapter mMenuAdapter;

    /**
     * A field initializer runs when the object is built, before onCreate, so the listener already
     * exists when initView hands it to the adapter.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(PersonalCenterAppealActivity.this, AppealResponseActivity.class);
            intent.putExtra("id", mDataList.get(position).getId());
            PersonalCenterAppealActivity.this.startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_appeal);
        ButterKnife.bind(this);

        // Set before initView because the swipe menu creator builds its menu items with mContext.
        mContext = this;

        initView();
        initData();
    }

    private void initData() {
        loadData();
    }

    private void loadData() {
        DialogUtil.showProgressDialog(this);
        // The user id stored in preferences is sent, or "" if none was saved.
        Call<AppealListInfo> call = RetrofitFactory.getResponseInfoAPI().getAppealList((String) SharedPrefrencesUtils.getParam(this, "userId", ""));

        call.enqueue(new Callback<AppealListInfo>() {
            @Override
            public void onResponse(Call<AppealListInfo> call, Response<AppealListInfo> response) {
                // A non-2xx status is passed to onFailure, which hides the dialog and shows the
                // no-network toast.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                AppealListInfo appealListInfo = response.body();
                if (appealListInfo.isSuccess()) {
                    mDataList = appealListInfo.getObj();
                    // Only an empty list touches the empty layout here, setting it to visible.
                    if (mDataList.size() == 0){
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }
                    mMenuAdapter.notifyData(mDataList);
                } else {
                    ToastUtil.showToast(appealListInfo.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AppealListInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(PersonalCenterAppealActivity.this, "暂时无法连接网络");
            }
        });
    }

    private void initView() {
        mDataList = new ArrayList<>();

        rvAppealList.setLayoutManager(new LinearLayoutManager(this));
        rvAppealList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is created with the initial empty list; real data arrives later through
        // notifyData.
        mMenuAdapter = new MenuAdapter(mDataList, this);
        mMenuAdapter.setOnItemClickListener(onItemClickListener);
        rvAppealList.setAdapter(mMenuAdapter);

        // swipeMenuCreator and menuItemClickListener are declared below this method but are field
        // initializers, so both are non-null when this runs.
        rvAppealList.setSwipeMenuCreator(swipeMenuCreator);
        rvAppealList.setSwipeMenuItemClickListener(menuItemClickListener);
    }

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The button width is the item_height dimension; its height matches the row because of
            // MATCH_PARENT.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // MATCH_PARENT：菜单高度与内容一样高。
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 添加菜单到右侧。
            SwipeMenuItem addItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.shanchu_bg)
                    .setText("删除")
                    .setTextSize(17)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // Only the right menu gets an item, so only a swipe toward the left reveals a button,
            // and it is the single delete action.
            swipeRightMenu.addMenuItem(addItem);

        }
    };

    /**
     * 菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {

        // With a single menu item, every menu click means delete; menuPosition and direction are
        // not consulted.
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            delAppeal(closeable, adapterPosition);

        }
    };

    /**
     * Sends the delete request for the swiped appeal without a progress dialog. The row and the
     * menu are updated only after the server replies.
     */
    private void delAppeal(Closeable closeable, int adapterPosition) {
        // The appeal is read when the request starts. The later removal looks its row up again,
        // since an earlier delete may have moved it.
        final AppealListInfo.ObjBean appeal = mDataList.get(adapterPosition);
        Call<DelAppealInfo> call = RetrofitFactory.getResponseInfoAPI().delAppeal(appeal.getId());

        call.enqueue(new Callback<DelAppealInfo>() {
            @Override
            public void onResponse(Call<DelAppealInfo> call, Response<DelAppealInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                int position = mDataList.indexOf(appeal);
                // On success the row is removed from the list and the adapter is told which
                // position went, so only that row animates out.
                if (response.body().isSuccess()) {
                    mDataList.remove(position);// 删除数据。
                    mMenuAdapter.notifyItemRemoved(position);// 通知删除。
                    closeable.smoothCloseMenu();// 关闭菜单。
                    ToastUtil.showToast(response.body().getMsg());
                } else {
                    ToastUtil.showToast("删除失败");
                    // On a failure reported by the server the row stays and the menu closes, the
                    // same as in the success branch.
                    closeable.smoothCloseMenu();// 关闭菜单。
                }

                // Checked after either outcome, so deleting the last remaining appeal shows the
                // empty layout.
                if (mDataList.size() == 0){
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DelAppealInfo> call, Throwable t) {
                // Network errors and forwarded non-2xx replies leave the list unchanged and only
                // close the swipe menu.
                ToastUtil.showToast("删除失败");
                closeable.smoothCloseMenu();// 关闭菜单。
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, like the back bar.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no selection is passed on to the default handling.
        return true;
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
