/*
 * Shows a team ranking in a RecyclerView, with one footer row added after the data. getItemCount
 * reserves one slot past the list, and getItemViewType marks that last slot as the footer.
 * onCreateViewHolder inflates the layout for each type, and onBindViewHolder either fills a row
 * from the list or sets up the footer. The footer shows only when the list holds at least 20
 * entries. Clicking it calls the listener registered through setOnLoadMoreListener, which must be
 * set before any click. notifyData swaps in a whole new list.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.TeamRankingInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;

import java.util.List;

/**
 * 说明：组织行动的队伍排名适配器
 */
public class TeamRankingAdapter extends RecyclerView.Adapter {

    /**
     * These are view type ids. LOADE_MORE marks the single footer slot and COMMON_ITEM marks every
     * ranking row.
     */
    private static final int LOADE_MORE = 1;
    private static final int COMMON_ITEM = 2;

    /**
     * The activity serves as the inflation context and as the place where each footer registers
     * its no-more callback.
     */
    private BaseActivity mContext;
    /**
     * Ranking entries in display order. A null list makes the adapter empty, and notifyData
     * replaces the list as a whole.
     */
    private List<TeamRankingInfo.ObjBean> mDatas;
    /**
     * Stays null until setOnLoadMoreListener is called, and is called directly from the footer's
     * click handler.
     */
    private OnLoadMoreListener mListener;

    public TeamRankingAdapter(BaseActivity context, List<TeamRankingInfo.ObjBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Only the footer type gets the load-more layout; every other type becomes a ranking row.
        if (viewType == LOADE_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.click_load_more, parent, false);
            holder = new TeamRankingAdapter.LoadMoreViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_yesterday_ranking, parent, false);
            holder = new TeamRankingAdapter.RankingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions below mDatas.size() are data rows, so mDatas.get(position) is in range here.
        if (getItemViewType(position) == COMMON_ITEM) {
            TeamRankingInfo.ObjBean objBean = mDatas.get(position);
            RankingViewHolder viewHolder = (RankingViewHolder) holder;
            // Evaluated left to right, position + 1 is added as a number before it becomes text,
            // so position 4 shows "5".
            viewHolder.mTvRanking.setText(position + 1 + "");
            viewHolder.mTvName.setText(objBean.getName());
            viewHolder.mTvCompony.setText(objBean.getDepartname());
            // The step view shows the team's points. The avatar is the same local drawable for
            // every team.
            viewHolder.mTvStep.setText(objBean.getTeamPoint() + "");
            viewHolder.mIvAvatar.setImageResource(R.drawable.under_team_head);
        } else {
            // This branch is the footer slot, where position equals mDatas.size().
            TeamRankingAdapter.LoadMoreViewHolder loadMoreHolder = (TeamRankingAdapter.LoadMoreViewHolder) holder;
            /**
             * 根据数据数量隐藏或者显示加载更多的布局，
             * 总数小于20，则隐藏加载更多，
             * 反之显示
             */
            if (mDatas.size() < 20) {
                // For example, 15 entries give 16 items and a hidden footer, while exactly 20
                // entries show it.
                loadMoreHolder.setVisibility(false);
            } else {
                loadMoreHolder.setVisibility(true);
            }
            // Each bind sets a new click listener, replacing the one left by an earlier bind of
            // this reused holder.
            loadMoreHolder.loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onloadMore();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer. An empty, non-null list still yields 1 item, a hidden footer,
        // while null yields 0.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 entries, positions 0 to 9 are rows and position 10 is the footer.
        return position == mDatas.size() ? LOADE_MORE : COMMON_ITEM;
    }

    /**
     * Keeps the caller's list reference and redraws every item, which also re-checks the footer's
     * visibility.
     */
    public void notifyData(List<TeamRankingInfo.ObjBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Holds one ranking row; the constructor binds its views from item_yesterday_ranking.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_ranking)
        TextView mTvRanking;
        @Bind(R.id.iv_avatar)
        ImageView mIvAvatar;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_compony)
        TextView mTvCompony;
        @Bind(R.id.tv_step)
        TextView mTvStep;

        public RankingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * 加载更多
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more)
        TextView loadMore;

        /**
         * Runs once per footer holder, when RecyclerView creates it, not on every bind.
         */
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // onNoMore shows a fixed end message and disables the footer. onRefresh enables it
            // again and restores the prompt text.
            mContext.setOnNoMoreListener(new BaseActivity.OnNoMoreListener() {
                @Override
                public void onNoMore() {
                    loadMore.setText("只显示前300名");
                    loadMore.setEnabled(false);
                }

                @Override
                public void onRefresh() {
                    loadMore.setEnabled(true);
                    loadMore.setText("点击查看更多排名");
                }
            });
        }

        /**
         * 设置是否影藏和显示
         *
         * @param visible
         */
        public void setVisibility(boolean visible) {
            // The cast assumes the item view was laid out by a RecyclerView.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // GONE alone is not enough here: the params also shrink to zero so the footer
                // takes no space. Showing restores wrap-content height and full width.
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // Reapplying the params is what makes the new size take effect.
            itemView.setLayoutParams(param);
        }

    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        /**
         * Called from the footer's click listener when the user taps it.
         */
        public void onloadMore();
    }

    /**
     * The adapter keeps only one listener; a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }
}
