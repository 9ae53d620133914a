/*
 * Gives activities a single slot for a list-footer listener; each call replaces the previous
 * listener, and passing null clears it.
 */
package com.soldatro.changshaofficelaborunion.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面Activity的基类。
 * 分页列表页面通过OnNoMoreListener通知列表底部的“加载更多”条目：没有更多数据或已刷新。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 列表底部条目的回调：onNoMore 表示没有更多数据，onRefresh 表示数据已更新、可继续加载
     */
    public interface OnNoMoreListener {
        void onNoMore();

        void onRefresh();
    }

    /**
     * 由列表适配器的底部条目设置；未设置时为null
     */
    protected OnNoMoreListener mListener;

    public void setOnNoMoreListener(OnNoMoreListener listener) {
        mListener = listener;
    }
}
