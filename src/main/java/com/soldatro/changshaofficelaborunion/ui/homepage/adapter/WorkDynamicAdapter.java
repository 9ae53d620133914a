/*
 * Feeds a RecyclerView with one banner row, then one row per news item, then a load-more row.
 * getItemViewType maps each position to type 1, 2 or 3. onCreateViewHolder inflates the matching
 * layout for that type, and onBindViewHolder fills the row. News rows read mDatas at position
 * minus one, because the banner takes position 0. notifyData and notifyLoopData swap in new lists
 * and ask for a rebind. Rebinding row 0 rebuilds the banner pager's adapter and its hint titles
 * from mBannerList. The banner and load-more holders collapse their row when they have nothing to
 * show.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.VoiceReadWebView;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

public class WorkDynamicAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list this adapter reads is whatever reference it was last given. Outside changes to that
     * list only show after a notify call.
     */
    private List<HomePageNewsInfo.ObjBean> mDatas;
    private List<BannerInfo.ObjBean> mBannerList;
    private RollImageLoopAdapter mRollImageLoopAdapter;
    /**
     * Banner titles shared with the hint view. Each banner bind refills this same list in place.
     */
    private ArrayList<String> titles;
    private MyHintView mHintView;
    private OnLoadMoreListener mListener;//加载更多的监听器

    public WorkDynamicAdapter(Context context, List<HomePageNewsInfo.ObjBean> mDatas, List<BannerInfo.ObjBean> bannerList) {
        this.context = context;
        this.mDatas = mDatas;
        mBannerList = bannerList;
        titles = new ArrayList<>();
        // This hint starts with an empty title list. It is replaced by a new hint each time the
        // banner row is bound.
        mHintView = new MyHintView(context, titles, Color.WHITE, Color.GRAY);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
//        1轮播图；2新闻条目；3加载更多
        if (viewType == 1) {//轮播图
            // Type 1 occurs only at position 0.
            view = LayoutInflater.from(context).inflate(R.layout.item_loop_pciture, parent, false);
            holder = new LoopPictureViewHolder(view);
        } else if (viewType == 3) {//加载更多
            view = LayoutInflater.from(context).inflate(R.layout.click_load_more, parent, false);
            holder = new LoadMoreViewHolder(view);
        } else {
            // Every type other than 1 and 3 gets a news row. In practice that means type 2.
            view = LayoutInflater.from(context).inflate(R.layout.item_work_dynamic, parent, false);
            holder = new WorkDynamicViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            WorkDynamicViewHolder newsHolder = (WorkDynamicViewHolder) holder;
            // The index is shifted by one for the banner row. For example, position 1 shows
            // mDatas.get(0).
            newsHolder.tvTitle.setText(mDatas.get(position - 1).getTitle());
            String time = TimeUtil.getFormatedDateTime(mDatas.get(position - 1).getCreateDate());
            newsHolder.tvCountTime.setText("166条留言" + "   " + time);
            GlideUtil.loadImage(context, mDatas.get(position - 1).getImageHref(), newsHolder.iv);

            newsHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VoiceReadWebView.class);
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context needs a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The opened page receives only the news item's id, under the extra key "id".
                    intent.putExtra("id",mDatas.get(position-1).getId());
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == 3) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // With fewer than 10 news items the load-more row is collapsed. At 10 or more it is
            // shown.
            if (mDatas.size() < 10) {
                loadMoreHolder.setVisibility(false);
            } else {
                loadMoreHolder.setVisibility(true);
            }
            loadMoreHolder.loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            });
        } else {
            LoopPictureViewHolder loopHolder = (LoopPictureViewHolder) holder;
            // An empty banner list collapses row 0. The fragment passes an empty list at first, so
            // the row stays hidden until banners arrive.
            if (mBannerList.size() == 0) {
                loopHolder.setVisibility(false);
            } else {
                loopHolder.setVisibility(true);
            }
            // A fresh pager adapter is built on every banner bind and kept in
            // mRollImageLoopAdapter. notifyLoopData then pushes later lists to it.
            mRollImageLoopAdapter = new RollImageLoopAdapter(mBannerList);
            loopHolder.rollPagerView.setAdapter(mRollImageLoopAdapter);
            // Clearing first keeps titles from piling up over repeated binds. After this loop
            // there is one title per banner, in the same order.
            titles.clear();
            for (int i = 0; i < mBannerList.size(); i++) {
                titles.add(mBannerList.get(i).getTitle());
            }
            mHintView = new MyHintView(context, titles, Color.WHITE, Color.GRAY);
            loopHolder.rollPagerView.setHintView(mHintView);

        }
    }

    @Override
    public int getItemCount() {
        //加了两条，轮播图和加载更多
        return mDatas == null ? 0 : mDatas.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For mDatas of size 3, position 0 is type 1, position 4 (size + 1) is type 3, and
        // positions 1 to 3 are type 2.
        if (position == 0) {
            return 1;
        } else if (position == mDatas.size() + 1) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it follows the position rather than the item.
        return position;
    }

    public void notifyData(List<HomePageNewsInfo.ObjBean> data) {
        // Replaces the list reference instead of copying into it. The full refresh redraws every
        // row, including the load-more row, whose visibility depends on the new size.
        mDatas = data;
        notifyDataSetChanged();
        // Passes the current banner list so row 0 also rebinds with the banners already held.
        notifyLoopData(mBannerList);
    }

    /**
     * mRollImageLoopAdapter exists once the banner row has been bound; before that, the first bind
     * builds it from mBannerList.
     */
    public void notifyLoopData(List<BannerInfo.ObjBean> mBannerList) {
        this.mBannerList = mBannerList;
        if (mRollImageLoopAdapter != null) {
            mRollImageLoopAdapter.notifyData(mBannerList);
        }
        // Row 0 is always the banner, so only it is redrawn. The redraw rebuilds the titles and
        // applies the collapse rule for an empty list.
        notifyItemChanged(0);
    }

    //ViewHolder
    class WorkDynamicViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_count_time)
        TextView tvCountTime;
        @Bind(R.id.root)
        RelativeLayout root;

        public WorkDynamicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 轮播图的ViewHolder
     */
    class LoopPictureViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rollPagerView)
        RollPagerView rollPagerView;

        public LoopPictureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * GONE alone would leave the recycled row's layout size untouched. Setting width and
         * height to 0 as well makes the hidden banner take no space. Showing it restores full
         * width and content height.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);

            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // Reassigning the params makes the view lay itself out again with the new size.
            itemView.setLayoutParams(param);
        }
    }

    /**
     * 加载更多
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more)
        TextView loadMore;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Same collapse rule as the banner holder. Hidden means GONE with zero size; shown means
         * match-parent width and wrap-content height.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);

            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }


    /**
     * 加载更多的回调接口
     */
    public interface OnLoadMoreListener {
        //点击加载更多
        void onloadMore();
    }

    /**
     * 加载更多的回调监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Stores the callback. Only one listener is held, and a later call replaces the earlier
        // one.
        this.mListener = listener;
    }
}
