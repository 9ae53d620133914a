/*
 * Lists appeals in a RecyclerView. Each bind fills the type, content, date and reply state from
 * one AppealListInfo.ObjBean. Each row's holder reports taps by adapter position to an optional
 * listener. notifyData swaps in a new list reference and redraws every row.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.AppealListInfo;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;

import java.util.List;

/**
 * 我的诉求列表：每行显示诉求类型、内容、提交时间和回复状态。
 * 侧滑删除菜单由 SwipeMenuRecyclerView 提供，这里只负责行内容和行点击。
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.AppealViewHolder> {

    private List<AppealListInfo.ObjBean> mList;
    private Context mContext;
    /**
     * Optional; taps are ignored while this is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public MenuAdapter(List<AppealListInfo.ObjBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 换成新的数据列表并刷新。保存的是调用者的列表本身，调用者随后对它的删除会直接反映到这里。
     */
    public void notifyData(List<AppealListInfo.ObjBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be created before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AppealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_appeal_list, parent, false);
        return new AppealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppealViewHolder holder, int position) {
        AppealListInfo.ObjBean bean = mList.get(position);
        String typeName = bean.getAppealTypeName();
        // A null or empty type name falls back to a generic label, so the type line is never
        // blank.
        holder.tvAppealType.setText(TextUtils.isEmpty(typeName) ? "诉求" : typeName);
        holder.tvAppealContent.setText(bean.getContent());
        // A createDate of 0 or below counts as absent and leaves the date empty; any positive
        // value is formatted by TimeUtil.
        holder.tvAppealDate.setText(bean.getCreateDate() > 0 ? TimeUtil.getFormatedDateTime(bean.getCreateDate()) : "");
        // The state depends only on whether the reply text is null or empty. Each branch sets both
        // text and color, so a recycled row can't keep the other state's color.
        if (TextUtils.isEmpty(bean.getReply())) {
            holder.tvAppealState.setText("未回复");
            holder.tvAppealState.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.tvAppealState.setText("已回复");
            holder.tvAppealState.setTextColor(Color.parseColor("#388E3C"));
        }
    }

    public class AppealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAppealType;
        TextView tvAppealState;
        TextView tvAppealContent;
        TextView tvAppealDate;

        AppealViewHolder(View itemView) {
            super(itemView);
            tvAppealType = (TextView) itemView.findViewById(R.id.tv_appeal_type);
            tvAppealState = (TextView) itemView.findViewById(R.id.tv_appeal_state);
            tvAppealContent = (TextView) itemView.findViewById(R.id.tv_appeal_content);
            tvAppealDate = (TextView) itemView.findViewById(R.id.tv_appeal_date);
            // The holder is its own click listener and is registered once per created row, so the
            // position is looked up at click time rather than fixed at bind time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or the data is being reloaded;
            // such taps are dropped.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }
}
