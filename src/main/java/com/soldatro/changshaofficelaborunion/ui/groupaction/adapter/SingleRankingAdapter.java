/*
 * Lists ranking entries in order, each with its rank, avatar, name, unit and points, followed by
 * one trailing footer row that asks for more. getItemCount adds one to the data size, and
 * getItemViewType marks the position equal to that size as the footer, so positions 0 to size-1
 * are entries. Clicking the footer calls the registered OnLoadMoreListener, and the caller hands
 * the new list back through notifyData. The footer also registers with the host BaseActivity to be
 * disabled when nothing more is available and re-enabled on refresh.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.SigleRankingInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;

import java.util.List;

public class SingleRankingAdapter extends RecyclerView.Adapter {

    private BaseActivity mContext;
    private List<SigleRankingInfo.ObjBean> mDatas;
    private static final int LOADE_MORE = 1;
    private static final int COMMON_ITEM = 2;
    /**
     * Must be set through setOnLoadMoreListener before the footer is clicked, since onClick calls
     * it directly.
     */
    private OnLoadMoreListener mListener;

    public SingleRankingAdapter(BaseActivity context, List<SigleRankingInfo.ObjBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == LOADE_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.click_load_more, parent, false);
            holder = new LoadMoreViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_yesterday_ranking, parent, false);
            holder = new RankingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == COMMON_ITEM) {
            SigleRankingInfo.ObjBean objBean = mDatas.get(position);
            RankingViewHolder viewHolder = (RankingViewHolder) holder;
            // Rank comes from position alone. Evaluation runs left to right, so position 0 gives 0
            // + 1 = 1 and then the string "1".
            viewHolder.mTvRanking.setText(position + 1 + "");
            viewHolder.mTvName.setText(objBean.getUserName());
            viewHolder.mTvCompony.setText(objBean.getUnitName());
            viewHolder.mTvStep.setText(objBean.getPoints() + "");
            GlideUtil.loadCircleImage(mContext, objBean.getImagePath(), viewHolder.mIvAvatar);
        } else if (getItemViewType(position) == LOADE_MORE) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // The footer is hidden when fewer than 20 entries are loaded. For example, 15 entries
            // hide it, while 20 or more show it.
            if (mDatas.size() < 20) {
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
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer. Otherwise one row is added for
        // the footer, so 20 entries give 21 rows.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 20 entries, positions 0 to 19 are entries and position 20 is the
        // footer.
        return position == mDatas.size() ? LOADE_MORE : COMMON_ITEM;
    }

    /**
     * Replaces the list reference, then rebinds every row, including the footer, which re-checks
     * the 20-entry threshold.
     */
    public void notifyData(List<SigleRankingInfo.ObjBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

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

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public interface OnLoadMoreListener {
        void onloadMore();
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more)
        TextView loadMore;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each footer holder registers with the activity when it is created. onNoMore disables
            // the footer and shows the top-300 notice, and onRefresh restores the clickable
            // prompt.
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

        public void setVisibility(boolean isVisible) {
            // Changes both visibility and size: false sets GONE and 0 by 0, while true sets
            // VISIBLE with wrap-content height and parent width.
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
            // Setting the params again applies the changed size to the next layout pass.
            itemView.setLayoutParams(param);
        }
    }
}
