/*
 * Shows two pages of library fragments under a sliding tab strip, with a back row that closes the
 * screen. onCreate inflates the layout, binds the annotated fields through ButterKnife, and only
 * then calls initData. initData fills mFragments, sets an adapter over that list on the ViewPager,
 * and hands the pager and mTitles to the tab strip. The adapter reads mFragments and mTitles by
 * the same position, so both must keep the same length and order.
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
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.LifeDiscussFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.PoliticsLawFragment;

import java.util.ArrayList;

public class StudySectionActivity extends BaseActivity {
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {"党建文库", "群团文库"};

    @Bind(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_study_section);
        // Binding has to happen before initData, because initData dereferences viewPager and
        // tabLayout right away.
        ButterKnife.bind(this);
        initData();
        initListener();

    }

    private void initListener() {

    }

    /**
     * 加载数据
     */
    public void initData() {
        // The order of adds decides page order: index 0 pairs with mTitles[0] and index 1 with
        // mTitles[1].
        mFragments.add(new PoliticsLawFragment());
        mFragments.add(new LifeDiscussFragment());

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in initData each time it is asked. FragmentPagerAdapter
            // only asks when no fragment for that position is already attached to the manager.
            return mFragments.get(position);
        }
    }


    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
