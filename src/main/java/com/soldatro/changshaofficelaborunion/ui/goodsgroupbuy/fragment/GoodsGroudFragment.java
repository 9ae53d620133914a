/*
 * Hosts two child fragments in a ViewPager switched by a SlidingTabLayout. onCreateView inflates
 * the layout, binds the views and calls initData, which rebuilds the page list, attaches the
 * adapter and then links the tabs. The inner adapter reads mFragments and mTitles by the same
 * index. onDestroyView unbinds the views, so the fields stay null until the next onCreateView.
 */
package com.soldatro.changshaofficelaborunion.ui.goodsgroupbuy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.soldatro.changshaofficelaborunion.R;

import java.util.ArrayList;

/**
 * 底部“物品”页：TabLayout+ViewPager 预加载党建模块和群团模块两个文件库。
 * mTitles 与 mFragments 按下标一一对应。
 */
public class GoodsGroudFragment extends Fragment {

    @Bind(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {"党建模块", "群团模块"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_groud, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The fragment instance and its list outlive the view, so clearing first keeps exactly two
        // pages when the view is created again.
        mFragments.clear();
        mFragments.add(new DangJianFragment());
        mFragments.add(new QunTuanFragment());

        // 页面嵌套在本 Fragment 里，所以用子 FragmentManager
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // This must run after setAdapter, because the tab layout builds its tabs from the pager.
        // mTitles supplies one title per page, so its length must equal the size of mFragments.
        tabLayout.setViewPager(viewPager, mTitles);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position as getItem, so title index 0 labels page 0 and index 1 labels
            // page 1.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
