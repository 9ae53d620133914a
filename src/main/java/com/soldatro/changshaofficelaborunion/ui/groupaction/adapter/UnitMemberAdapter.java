/*
 * Lists the members of a unit in a RecyclerView, with one load-more footer added after the last
 * member. getItemCount adds a slot past the list, and getItemViewType gives that slot the footer
 * type. onCreateViewHolder then inflates either click_load_more or item_group_member.
 * onBindViewHolder fills a member row from the list, or hides or shows the footer and wires its
 * click to the listener from setOnLoadMoreListener. The footer appears only at 20 or more members.
 * notifyData replaces the list and redraws.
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
import com.soldatro.changshaofficelaborunion.net.entity.TeamMemberInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;

import java.util.List;

/**
 * 单位成员列表适配器
 */
public class UnitMemberAdapter extends RecyclerView.Adapter {
    /**
     * These are view type ids; only the footer slot uses LOADE_MORE.
     */
    private static final int LOADE_MORE = 1;
    private static final int COMMON_ITEM = 2;

    /**
     * The activity serves as the inflation and image-loading context, and is where the footer
     * registers its no-more callback.
     */
    private BaseActivity mContext;
    /**
     * Members in display order. A null list gives an empty adapter, and notifyData replaces the
     * list as a whole.
     */
    private List<TeamMemberInfo.ObjBean> mData;
    /**
     * Set through setOnLoadMoreListener; the footer's click handler calls it directly, so it must
     * be set before the footer is clicked.
     */
    private OnLoadMoreListener mListener;

    public UnitMemberAdapter(BaseActivity context, List<TeamMemberInfo.ObjBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any type other than LOADE_MORE is inflated as a member row.
        if (viewType == LOADE_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.click_load_more, parent, false);
            holder = new UnitMemberAdapter.LoadMoreViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
            holder = new UnitMemberAdapter.MemberViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row positions run from 0 to mData.size() - 1, so each mData.get(position) below is in
        // range.
        if (getItemViewType(position) == COMMON_ITEM) {
            MemberViewHolder viewHolder = (MemberViewHolder) holder;
            // The member's image path goes to GlideUtil.loadCircleImage together with the activity
            // and the avatar view.
            GlideUtil.loadCircleImage(mContext, mData.get(position).getImagePath(), viewHolder.mMemberAvatar);
            viewHolder.mMemberName.setText(mData.get(position).getUserName());
            // Step total and points are numbers turned into text by concatenating an empty string.
            viewHolder.mMemberStep.setText(mData.get(position).getTotalNumber() + "");
            viewHolder.memberIntegral.setText(mData.get(position).getPoints() + "");

        } else if (getItemViewType(position) == LOADE_MORE) {
            // Reached only at position mData.size(), the last slot.
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            /**
             * 根据数据数量隐藏或者显示加载更多的布局，
             * 总数小于20，则隐藏加载更多，
             * 反之显示
             */
            if (mData.size() < 20) {
                // For example, 19 members hide the footer and 20 members show it.
                loadMoreHolder.setVisibility(false);
            } else {
                loadMoreHolder.setVisibility(true);
            }
            // Each bind sets a fresh click listener, replacing any listener from an earlier bind
            // of this holder.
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
        // One item more than the list holds, for the footer. For example, 20 members give 21
        // items, and a null list gives 0.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the list size is the footer; all smaller positions are
        // members.
        return position == mData.size() ? LOADE_MORE : COMMON_ITEM;
    }

    /**
     * The adapter keeps the caller's list itself, so later changes to it show up on the next
     * refresh.
     */
    public void notifyData(List<TeamMemberInfo.ObjBean> data) {
        mData = data;
        notifyDataSetChanged();
    }


    /**
     * 成员列表viewholder
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.member_avatar)
        ImageView mMemberAvatar;
        @Bind(R.id.member_name)
        TextView mMemberName;
        @Bind(R.id.member_step)
        TextView mMemberStep;
        @Bind(R.id.member_integral)
        TextView memberIntegral;

        public MemberViewHolder(View itemView) {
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
         * Runs once per footer holder, when it is created, so binding and callback registration
         * are not repeated on each bind.
         */
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // onNoMore shows a fixed message that all members are listed and disables the footer.
            // onRefresh re-enables it and restores the prompt.
            mContext.setOnNoMoreListener(new BaseActivity.OnNoMoreListener() {
                @Override
                public void onNoMore() {
                    loadMore.setText("以上为全部单位成员");
                    loadMore.setEnabled(false);
                }

                @Override
                public void onRefresh() {
                    loadMore.setEnabled(true);
                    loadMore.setText("点击查看更多成员");
                }
            });
        }

        /**
         * 设置是否影藏和显示
         *
         * @param visible
         */
        public void setVisibility(boolean visible) {
            // The cast assumes the item view belongs to a RecyclerView.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // Besides GONE, the width and height drop to zero so the footer takes no room.
                // Showing restores wrap-content height and full width.
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // The changed params take effect only once they are set back on the view.
            itemView.setLayoutParams(param);
        }

    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        /**
         * Called when the user taps the visible footer.
         */
        public void onloadMore();
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }
}
