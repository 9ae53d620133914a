/*
 * Feeds a RecyclerView three kinds of row: a banner at position 0, one row per news item, and a
 * load-more row last. getItemViewType picks the kind from the position, onCreateViewHolder
 * inflates its layout and onBindViewHolder fills it. The banner row is rebuilt from mBannerList on
 * every bind, which creates the pager adapter that notifyLoopData later updates. A news click
 * opens VoiceReadWebView with the item id, and a load-more click calls the listener given to
 * setOnLoadMoreListener.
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
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.WorkDynamicFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.VoiceReadWebView;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

public class MoreWorkDynamicAdapter extends RecyclerView.Adapter {
    /**
     * Banner titles handed to the hint view; the same list object is cleared and refilled on each
     * banner bind.
     */
    private ArrayList<String> titles;
    private List<BannerInfo.ObjBean> mBannerList;
    private MyHintView mHintView;
    private WorkDynamicFragment mFragment;

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mListener = listener;
    }

    private OnLoadMoreListener mListener;


    /**
     * Created on the first bind of the banner row and replaced on every later one; notifyLoopData
     * pushes new banners into whichever adapter is current.
     */
    private RollImageLoopAdapter mRollImageLoopAdapter;

    /**
     * 第一条：轮播图
     * 剩余：新闻内容
     * 最后：加载更多
     */
    private List<HomePageNewsInfo.ObjBean> mDatas;
    private Context context;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any code other
     * than 1 or 3 gets a news row.
     */
    private static final int TYPE_LOOP_PICTURE = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_LOAD_MORE = 3;


    public MoreWorkDynamicAdapter(Context context, WorkDynamicFragment fragment, List<HomePageNewsInfo.ObjBean> mDatas, List<BannerInfo.ObjBean> bannerList) {
        this.mFragment = fragment;
        this.context = context;
        this.mDatas = mDatas;
        this.mBannerList = bannerList;
        titles = new ArrayList<>();
        // Builds a first hint view over the still-empty titles list; the banner bind replaces it
        // after filling titles.
        mHintView = new MyHintView(context, titles, Color.WHITE, Color.GRAY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == TYPE_LOOP_PICTURE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_loop_pciture, parent, false);
            viewHolder = new LoopPictureViewHolder(view);
        } else if (viewType == TYPE_LOAD_MORE) {
            view = LayoutInflater.from(context).inflate(R.layout.click_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_work_dynamic, parent, false);
            viewHolder = new WorkDynamicViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // News rows read mDatas at position - 1 because position 0 is the banner, so position 1
        // shows mDatas.get(0).
        if (getItemViewType(position) == TYPE_CONTENT) {
            WorkDynamicViewHolder newsHolder = (WorkDynamicViewHolder) holder;
            newsHolder.tvTitle.setText(mDatas.get(position - 1).getTitle());
            String time = TimeUtil.getFormatedDateTime(mDatas.get(position - 1).getCreateDate());
            newsHolder.tvCountTime.setText(mDatas.get(position - 1).getCommentCount() + "条留言" + "   " + time);
            GlideUtil.loadImage(context, mDatas.get(position - 1).getImageHref(), newsHolder.iv);
            newsHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VoiceReadWebView.class);
                    // NEW_TASK lets startActivity run from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", mDatas.get(position - 1).getId());
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == TYPE_LOAD_MORE) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // The load-more row is hidden while fewer than 10 news items are loaded: 9 items hide
            // it and 10 show it.
            if (mDatas.size() < 10) {
                loadMoreHolder.setVisibility(false);
            } else {
                loadMoreHolder.setVisibility(true);
            }
            loadMoreHolder.loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onloadMore();
                }
            });
        } else {
            LoopPictureViewHolder loopHolder = (LoopPictureViewHolder) holder;
            if (mBannerList.size() == 0) {
                loopHolder.setVisibility(false);
            } else {
                loopHolder.setVisibility(true);
            }
            mRollImageLoopAdapter = new RollImageLoopAdapter(mBannerList);
            loopHolder.rollPagerView.setAdapter(mRollImageLoopAdapter);

            // Titles are refilled in banner order, so title i matches banner i before the new hint
            // view is built from them.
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
        // Two rows more than the news count, for the banner and the load-more row, so 3 items give
        // 5 rows; a null list gives 0 rows and neither extra row appears.
        return mDatas == null ? 0 : mDatas.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position mDatas.size() + 1 is the last row: with 3 items, 0 is the banner, 1 to 3 are
        // news and 4 is load-more.
        if (position == 0) {
            return TYPE_LOOP_PICTURE;
        } else if (position == (mDatas.size() + 1)) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_CONTENT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the news list, rebinds all rows, then re-pushes the current banners so the pager
     * adapter and banner row update too.
     */
    public void notifyData(List<HomePageNewsInfo.ObjBean> list) {
        this.mDatas = list;
        notifyDataSetChanged();
        notifyLoopData(mBannerList);
    }

    public void notifyLoopData(List<BannerInfo.ObjBean> mBannerList) {
        this.mBannerList = mBannerList;
        // Relies on mRollImageLoopAdapter having been created by a bind of the banner row before
        // this call.
        mRollImageLoopAdapter.notifyData(mBannerList);
        // Rebinds position 0, which rebuilds the pager adapter and hint view from the new list.
        notifyItemChanged(0);
    }


    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.load_more)
        TextView loadMore;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // Every new load-more holder registers a listener with the fragment: onNoMore disables
            // the button and shows a no-more message, and onRefresh re-enables it with the
            // load-more text.
            mFragment.setOnNoMoreListener(new WorkDynamicFragment.OnNoMoreListener() {
                @Override
                public void onNoMore() {
                    loadMore.setText("没有更多数据了");
                    loadMore.setEnabled(false);

                }

                @Override
                public void onRefresh() {
                    loadMore.setEnabled(true);
                    loadMore.setText("点击刷新 加载更多内容");
                }
            });
        }


        /**
         * Hidden means GONE with zero width and height in the row's RecyclerView.LayoutParams;
         * shown means VISIBLE, full width and wrap-content height. setLayoutParams applies the
         * edited params.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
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
     * Called with no arguments on each click of the load-more row, so it must be set before the
     * first click.
     */
    public interface OnLoadMoreListener {
        void onloadMore();
    }

    class LoopPictureViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rollPagerView)
        RollPagerView rollPagerView;

        public LoopPictureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses the same scheme as the load-more row; the banner row is hidden when mBannerList is
         * empty, so no gap is left at the top.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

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
}
