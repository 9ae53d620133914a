/*
 * Drives a RecyclerView list with a banner carousel at position 0, one news row per item, and a
 * tap-to-load-more footer after the last item, with the same layout as ImportentNewsAdapter but
 * owned by a BaseFragment. getItemViewType gives each position type 1, 2 or 3, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it using news item position - 1. The
 * fragment pushes data through notifyData and notifyLoopData and gets footer taps through
 * OnLoadMoreListener. Each footer holder registers a listener with the fragment so it can switch
 * the footer's text and enabled state.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.VoiceReadWebView;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

public class MoreNewsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * News items for positions 1 to size; null makes getItemCount return 0.
     */
    private List<HomePageNewsInfo.ObjBean> mDatas;
    /**
     * Banner entries for row 0; an empty list collapses that row.
     */
    private List<BannerInfo.ObjBean> mBannerList;
    //轮播图适配器
    private RollImageLoopAdapter mRollImageLoopAdapter;
    /**
     * Banner titles, rebuilt on every banner bind and handed to MyHintView.
     */
    private ArrayList<String> titles;
    /**
     * Rebuilt on each banner bind once titles is filled; the constructor's instance sees an empty
     * list.
     */
    private MyHintView mHintView;
    /**
     * Each footer holder registers its no-more listener with this fragment.
     */
    private BaseFragment mFragment;
    /**
     * Receives footer taps; set through setOnLoadMoreListener.
     */
    private OnLoadMoreListener mListener;

    public MoreNewsAdapter(Context context, BaseFragment fragment, List<HomePageNewsInfo.ObjBean> datas, List<BannerInfo.ObjBean> bannerList) {
        mFragment = fragment;
        this.context = context;
        mDatas = datas;
        mBannerList = bannerList;
        titles = new ArrayList<>();
        mHintView = new MyHintView(context, titles, Color.WHITE, Color.GRAY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loop_pciture, parent, false);
            myViewHolder = new LoopPictureViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.click_load_more, parent, false);
            myViewHolder = new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_work_dynamic, parent, false);
            myViewHolder = new WorkDynamicViewHolder(view);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The banner occupies position 0, so position 4 shows mDatas.get(3).
        if (getItemViewType(position) == 2) {
            WorkDynamicViewHolder newsHolder = (WorkDynamicViewHolder) holder;
            newsHolder.tvTitle.setText(mDatas.get(position - 1).getTitle());
            String time = TimeUtil.getFormatedDateTime(mDatas.get(position - 1).getCreateDate());
            // A comment count of 12 shows as "12条留言", then spaces and the formatted time.
            newsHolder.tvCountTime.setText(mDatas.get(position - 1).getCommentCount() + "条留言 " + "  " + time);
            GlideUtil.loadImage(context, mDatas.get(position - 1).getImageHref(), newsHolder.iv);
            newsHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VoiceReadWebView.class);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Uses the position captured when the row was bound to pick the item whose id
                    // is sent.
                    intent.putExtra("id", mDatas.get(position - 1).getId());
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == 3) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // The footer appears only with at least 10 news items; 8 items collapse it.
            if (mDatas.size() < 10) {
                loadMoreHolder.setVisibility(false);
            } else {
                loadMoreHolder.setVisibility(true);
            }
            loadMoreHolder.loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only forwards the tap; getting the next page is the listener's job.
                    mListener.onloadMore();
                }
            });
        } else {
            // The remaining case is type 1, the banner at position 0.
            LoopPictureViewHolder loopHolder = (LoopPictureViewHolder) holder;
            // Without banners the row collapses and the news rows start at the top.
            if (mBannerList.size() == 0) {
                loopHolder.setVisibility(false);
            } else {
                loopHolder.setVisibility(true);
            }
            // Each banner bind builds a fresh loop adapter; the field holds the newest one for
            // notifyLoopData.
            mRollImageLoopAdapter = new RollImageLoopAdapter(mBannerList);
            loopHolder.rollPagerView.setAdapter(mRollImageLoopAdapter);
            // Clearing before refilling avoids duplicate titles across binds, and the hint view is
            // created after the list is complete.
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
        // Adds one banner row and one footer row: 3 news items give 5 rows.
        return mDatas == null ? 0 : mDatas.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 is type 1, positions 1 to 3 are type 2 and position 4 is type
        // 3.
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
        // The id follows the row slot, not the news item in it.
        return position;
    }

    /**
     * Replaces the news list, redraws all rows, then pushes the current banners again so the
     * carousel updates too.
     */
    public void notifyData(List<HomePageNewsInfo.ObjBean> datas) {
        mDatas = datas;
        //轮播图刷新;
        notifyDataSetChanged();
        notifyLoopData(mBannerList);
    }

    /**
     * Stores the new banners, updates the current loop adapter if one exists, and rebinds row 0.
     */
    public void notifyLoopData(List<BannerInfo.ObjBean> bannerList) {
        mBannerList = bannerList;
        // The loop adapter exists once the banner row has been bound; before that, the first bind
        // builds it from mBannerList.
        if (mRollImageLoopAdapter != null) {
            mRollImageLoopAdapter.notifyData(mBannerList);
        }
        // Rebinding row 0 rebuilds the titles and hint view and rechecks the collapse rule.
        notifyItemChanged(0);
    }


    /**
     * Holder for the banner row; ButterKnife fills rollPagerView in the constructor.
     */
    class LoopPictureViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rollPagerView)
        RollPagerView rollPagerView;

        public LoopPictureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Hiding sets GONE with a 0 by 0 size; showing restores full width, wrapped height and
         * VISIBLE.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // Setting the params again makes the RecyclerView lay the row out at its new size.
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Holder for one news row; root is the clickable area that opens the article.
     */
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
     * Footer holder; it is an inner class so its constructor can reach the outer adapter's
     * mFragment.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more)
        TextView loadMore;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registered once per holder at creation, so the fragment can later switch this
            // holder's text and enabled state.
            mFragment.setOnNoMoreListener(new BaseFragment.OnNoMoreListener() {
                @Override
                public void onNoMore() {
                    // Shows "没有更多数据了" and disables the footer so taps stop reaching the click
                    // listener.
                    loadMore.setText("没有更多数据了");
                    loadMore.setEnabled(false);
                }

                @Override
                public void onRefresh() {
                    //刷新
                    loadMore.setEnabled(true);
                    loadMore.setText("点击刷新 加载更多内容");
                }
            });
        }

        /**
         * Same collapse rule as the banner holder, used to hide the footer below 10 items.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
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
     * Set this before the footer can be tapped, since the click handler calls mListener without a
     * check.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    /**
     * Callback that receives footer taps.
     */
    public interface OnLoadMoreListener {
        void onloadMore();
    }
}
