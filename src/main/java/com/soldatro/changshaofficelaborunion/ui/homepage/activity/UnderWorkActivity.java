/*
 * Shows four tabbed pages built from InspectWorkFragment, with a title the caller supplies and a
 * back row that finishes the activity. onCreate inflates the layout, binds the views through
 * ButterKnife, then runs initData. initData sets the title from the intent, builds the four
 * fragments, attaches an adapter over mFragments to the ViewPager, and links the tab strip with
 * mTitles. The adapter indexes both lists the same way, so each must hold four entries in matching
 * order.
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

/**
 * 工作动态
 */
public class UnderWorkActivity extends BaseActivity {
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {"工作动态", "党建研究", "经验交流", "异地传真"};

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
        setContentView(R.layout.activity_under_work);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 加载数据
     */
    public void initData() {
        // Callers must put the title under the exact key "titile". When that extra is absent,
        // getStringExtra returns null and the label ends up empty.
        String titile = getIntent().getStringExtra("titile");
        title.setText(titile);
        //初始化四个界面
        mFragments.add(InspectWorkFragment.newInstance(27, 1));
        // Each call passes its two numbers unchanged to InspectWorkFragment.newInstance. Only the
        // first page uses 1 as the second argument.
        mFragments.add(InspectWorkFragment.newInstance(14, 0));
        mFragments.add(InspectWorkFragment.newInstance(12, 0));
        mFragments.add(InspectWorkFragment.newInstance(13, 0));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With four pages, a limit of 4 keeps every page other than the current one alive, so
        // swiping between tabs never recreates them.
        viewPager.setOffscreenPageLimit(4);//缓存fragment的数量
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
            return mFragments.get(position);
        }
    }


    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
