/*
 * Shows three InspectWorkFragment pages under a sliding tab strip, each created with a different
 * first argument. onCreate sets the layout, binds the views with ButterKnife, then builds the
 * fragments and connects the pager and tabs; the back row finishes the activity.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.InspectWorkFragment;

import java.util.ArrayList;

public class InspectWorkActivity extends BaseActivity {

    @Bind(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.title)
    TextView title;


    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are matched to mFragments by index, so both must keep the same length and order.
     */
    private String[] mTitles = {"工作动态", "廉政文化","案例通报"};

    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_work);
        // Binding must follow setContentView and come before initData, which uses viewPager and
        // tabLayout.
        ButterKnife.bind(this);

        initData();
    }

    public void initData(){


        mFragments.add(InspectWorkFragment.newInstance(34,0));
        mFragments.add(InspectWorkFragment.newInstance(35,0));
        mFragments.add(InspectWorkFragment.newInstance(36,0));
        //viewpager加载adapter
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, mTitles);


    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    /**
     * Hands out the fragments built in initData; FragmentPagerAdapter calls getItem only for a
     * position whose fragment the manager does not already hold.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from the list, so each added fragment also needs a title at the same
            // index in mTitles.
            return mFragments.size();
        }

        /**
         * 顺序要和Fragment的顺序保持一致
         * @param position
         * @return
         */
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
