/*
 * Tracks whether the fragment is shown to the user and calls loadData each time it becomes
 * visible.
 */
package com.soldatro.changshaofficelaborunion.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment基类（懒加载）。
 * isVisible 表示当前Fragment是否对用户可见：在ViewPager中由setUserVisibleHint设置，
 * 不在ViewPager中时（从不调用setUserVisibleHint）取默认值true。
 * 每次变为可见时调用loadData()；子类在onCreateView中准备好视图后也自己调用loadData()，
 * 并用自己的isPrepared/isFirstVisible标志保证只加载一次。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 列表底部条目的回调：onNoMore 表示没有更多数据，onRefresh 表示数据已更新、可继续加载
     */
    public interface OnNoMoreListener {
        /**
         * This interface is separate from BaseActivity.OnNoMoreListener despite having the same
         * methods, so a listener written for one is not accepted by the other's setter.
         */
        void onNoMore();

        void onRefresh();
    }

    protected boolean isVisible;

    /**
     * 由列表适配器的底部条目设置；未设置时为null
     */
    protected OnNoMoreListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewPager的适配器在添加Fragment之前就调用了setUserVisibleHint；
        // 没有ViewPager时getUserVisibleHint()为默认的true，即直接显示
        isVisible = getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before loadData runs so the subclass sees the new visibility inside it.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Can run before onCreateView and again on every return to visible, so loadData must
            // cope with a missing view and with repeat calls.
            loadData();
        }
    }

    /**
     * 加载数据。子类自行判断视图是否已准备好、是否可见、是否第一次可见
     */
    protected abstract void loadData();

    public void setOnNoMoreListener(OnNoMoreListener listener) {
        mListener = listener;
    }
}
