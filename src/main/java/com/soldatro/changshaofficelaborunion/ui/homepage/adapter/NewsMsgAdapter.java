/*
 * Shows a list of comments in a RecyclerView, one row per NewsMsgInfo.ObjBean: avatar, nickname,
 * formatted comment time and text. A single row layout serves every position, and notifyData swaps
 * in a new list and redraws all rows.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.NewsMsgInfo;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;

import java.util.List;

public class NewsMsgAdapter extends RecyclerView.Adapter<NewsMsgAdapter.MsgViewHolder> {


    private List<NewsMsgInfo.ObjBean> mDataList;


    private Context mContext;

    public NewsMsgAdapter(Context context, List<NewsMsgInfo.ObjBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent for its layout params but not attached; RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news_content, parent, false);

        return new MsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {

        // Row position maps directly to list index, with no header or footer rows.
        NewsMsgInfo.ObjBean data = mDataList.get(position);
        holder.mMsgContent.setText(data.getComment());
        holder.mMsgName.setText(data.getMemberNickName());
        holder.mMsgDate.setText(TimeUtil.getFormatedDateTime(data.getCommentTime()));
        GlideUtil.loadCircleImage(mContext, data.getPic(), holder.mMsgAvatar);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void notifyData(List<NewsMsgInfo.ObjBean> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    class MsgViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.msg_avatar)
        ImageView mMsgAvatar;
        @Bind(R.id.msg_name)
        TextView mMsgName;
        @Bind(R.id.msg_date)
        TextView mMsgDate;
        @Bind(R.id.msg_content)
        TextView mMsgContent;

        public MsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
