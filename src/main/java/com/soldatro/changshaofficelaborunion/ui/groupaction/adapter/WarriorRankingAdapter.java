/*
 * Shows an individual ranking in a RecyclerView, with one footer row added after the ranked
 * entries. getItemCount reserves the extra slot, and getItemViewType gives that slot the footer
 * type. onCreateViewHolder reuses the item_yesterday_ranking row layout and the click_load_more
 * footer. onBindViewHolder writes the rank, name, unit name, award count and avatar image into
 * rows. For the footer, it shows it only at 20 or more entries and forwards its clicks to the
 * listener set through setOnLoadMoreListener. notifyData swaps the list and redraws everything.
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
import com.soldatro.changshaofficelaborunion.net.entity.WarriorRankingInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;

import java.util.List;

/**
 * 战神排名适配器
 */
public class WarriorRankingAdapter extends RecyclerView.Adapter {
    /**
     * These are view type ids; LOADE_MORE belongs only to the footer slot.
     */
    private static final int LOADE_MORE = 1;
    private static final int COMMON_ITEM = 2;

    /**
     * The activity serves as the context for inflation and image loading, and is where each footer
     * registers its no-more callback.
     */
    private BaseActivity mContext;
    /**
     * Ranked entries in display order. A null list gives zero items, and notifyData replaces the
     * list as a whole.
     */
    private List<WarriorRankingInfo.ObjBean> mDatas;
    /**
     * The footer's click handler calls this directly; it stays null until setOnLoadMoreListener is
     * called.
     */
    private OnLoadMoreListener mListener;

    public WarriorRankingAdapter(BaseActivity context, List<WarriorRankingInfo.ObjBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Only the footer type uses click_load_more; every other type builds a ranking row.
        if (viewType == LOADE_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.click_load_more, parent, false);
            holder = new WarriorRankingAdapter.LoadMoreViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_yesterday_ranking, parent, false);
            holder = new WarriorRankingAdapter.RankingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For row positions, from 0 to mDatas.size() - 1, the entry at the same index fills the
        // row.
        if (getItemViewType(position) == COMMON_ITEM) {
            WarriorRankingInfo.ObjBean objBean = mDatas.get(position);
            RankingViewHolder viewHolder = (RankingViewHolder) holder;
            // The rank is position plus one, computed as a number before becoming text: position 0
            // shows "1", position 9 shows "10".
            viewHolder.mTvRanking.setText(position + 1 + "");
            viewHolder.mTvName.setText(objBean.getUserName());
            viewHolder.mTvCompony.setText(objBean.getUnitName());
            // The step view holds the award count. The unit view is always given the same fixed
            // word, so every row reads as a count.
            viewHolder.mTvStep.setText(objBean.getAwardTimes() + "");
            viewHolder.tv_unit.setText("次");
            // The image path goes to GlideUtil.loadCircleImage with the activity and the avatar
            // view.
            GlideUtil.loadCircleImage(mContext,objBean.getImagePath(),viewHolder.mIvAvatar);
        } else if (getItemViewType(position) == LOADE_MORE) {
            // Reached only at the last slot, where position equals mDatas.size().
            WarriorRankingAdapter.LoadMoreViewHolder loadMoreHolder = (WarriorRankingAdapter.LoadMoreViewHolder) holder;
            /**
             * 根据数据数量隐藏或者显示加载更多的布局，
             * 总数小于20，则隐藏加载更多，
             * 反之显示
             */
            if (mDatas.size() < 20) {
                // With 12 entries the footer is hidden; with 20 or more it is shown.
                loadMoreHolder.setVisibility(false);
            } else {
                loadMoreHolder.setVisibility(true);
            }
            // Each bind replaces the click listener left by any earlier bind of this holder.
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
        // Adds one slot for the footer. 30 entries give 31 items, and a null list gives 0.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 entries, position 20 is the footer and positions 0 to 19 are rows.
        return position == mDatas.size() ? LOADE_MORE : COMMON_ITEM;
    }

    /**
     * Stores the given list reference itself and redraws every item, which also re-checks whether
     * the footer is visible.
     */
    public void notifyData(List<WarriorRankingInfo.ObjBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Holds one ranking row; the constructor binds its six views.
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
        @Bind(R.id.tv_unit)
        TextView tv_unit;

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
         * Runs once per footer holder, when RecyclerView creates it.
         */
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // onNoMore shows a fixed cutoff message and disables the footer. onRefresh enables it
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
            // The cast assumes the item view was laid out inside a RecyclerView.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // When hidden, the footer is set to GONE and its size is zeroed so it takes no
                // space. When shown, it gets wrap-content height and full width again.
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // The new size takes effect only once the params are set back on the view.
            itemView.setLayoutParams(param);
        }

    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        /**
         * Called when the visible footer is tapped.
         */
        public void onloadMore();
    }

    /**
     * Keeps a single listener; calling this again replaces it.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }
}
