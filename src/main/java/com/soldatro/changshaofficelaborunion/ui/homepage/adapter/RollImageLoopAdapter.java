/*
 * Supplies one full-size ImageView per banner to a RollPagerView and loads each banner's image
 * with Picasso. The page count is the banner list size, and notifyData swaps in a new list and
 * tells the pager to refresh.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RollImageLoopAdapter extends StaticPagerAdapter {
    private List<BannerInfo.ObjBean> mBannerList;

    /**
     * 轮播图Adapter
     */
    public RollImageLoopAdapter(List<BannerInfo.ObjBean> list) {

        mBannerList = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final BannerInfo.ObjBean banner = mBannerList.get(position);
        ImageView view = new ImageView(container.getContext());
        // news_default shows while the image loads and news_no_network shows if the load fails;
        // FIT_XY stretches the image to fill the page.
        Picasso.with(container.getContext()).load(banner.getImagePath()).placeholder(R.mipmap.news_default).error(R.mipmap.news_no_network).into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; an empty one gives no pages.
        return mBannerList.size();
    }

    public void notifyData(List<BannerInfo.ObjBean> list) {
        this.mBannerList = list;
        notifyDataSetChanged();
    }
}
