/*
 * Hosts two fragment pages behind a sliding tab strip, labelled from mTitles. onCreate binds the
 * views and calls init. init fills mFragments, gives the pager an adapter over that list, and then
 * links the tab strip to the pager with the titles.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.GroupactionFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.PartyActivityFragment;

import java.util.ArrayList;

public class DangQunActivityActivity extends BaseActivity {

    @Bind(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * mTitles and mFragments are matched by index, so both must keep the same length and order.
     * getPageTitle throws for any position past the end of mTitles.
     */
    private String mTitles[] = {"党建活动", "群团活动"};
    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_qun_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        // The fragments are added before the adapter is set, because getCount reads the list size
        // when the pager first asks for pages.
        mFragments.add(new PartyActivityFragment());
        mFragments.add(new GroupactionFragment());

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The tab strip is linked only after the pager has its adapter, and it takes its labels
        // from mTitles.
        mTabLayout.setViewPager(mViewPager, mTitles);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
