/*
 * Lists team members. Each row shows a circular avatar from the member's image path, the user
 * name, the total number and the points. The adapter stores the list it is given, so the caller
 * refreshes rows by changing that list and calling a notify method.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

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
import com.soldatro.changshaofficelaborunion.net.entity.TeamMemberInfo;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;

import java.util.List;

/**
 * 团队成员列表适配器
 * 与 UnitMemberAdapter 共用 item_group_member，但一次取回全部成员，没有加载更多的底部行。
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {

    private Context mContext;
    private List<TeamMemberInfo.ObjBean> mData;

    public GroupMemberAdapter(Context context, List<TeamMemberInfo.ObjBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with false gives the row RecyclerView layout params without
        // attaching it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // position is always below getItemCount, which is 0 when mData is null, so mData is
        // non-null whenever this runs.
        TeamMemberInfo.ObjBean member = mData.get(position);
        GlideUtil.loadCircleImage(mContext, member.getImagePath(), holder.mMemberAvatar);
        holder.mMemberName.setText(member.getUserName());
        // 数值拼成文本，避免被 setText 当作资源 id
        holder.mMemberStep.setText(member.getTotalNumber() + "");
        holder.memberIntegral.setText(member.getPoints() + "");
    }

    @Override
    public int getItemCount() {
        // 服务器没有返回列表时不显示任何行
        return mData == null ? 0 : mData.size();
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
}
