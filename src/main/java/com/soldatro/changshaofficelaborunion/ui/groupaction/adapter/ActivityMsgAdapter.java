/*
 * Shows activity messages in a RecyclerView. Each bind loads the avatar as a circle, formats the
 * creation time, and sets the name and content. It then rebuilds the image strip, creating one
 * square ImageView per image path and loading each one through GlideUtil. The list passed to the
 * constructor is stored as given, so changes the caller makes to it show up after a notify call.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityMsgInfo;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;

import java.util.List;

/**
 * 活动精彩留言适配器
 * 每行显示留言人头像、姓名、时间、内容，以及留言附带的图片。
 */
public class ActivityMsgAdapter extends RecyclerView.Adapter<ActivityMsgAdapter.MsgViewHolder> {

    /**
     * 留言图片的边长（dp）
     */
    private static final int IMAGE_SIZE_DP = 90;

    /**
     * mContext is used for Glide and for the screen density; mActivity is used only for its layout
     * inflater.
     */
    private Context mContext;
    private Activity mActivity;
    private List<ActivityMsgInfo.ObjBean> mDataList;

    public ActivityMsgAdapter(Context context, Activity activity, List<ActivityMsgInfo.ObjBean> dataList) {
        mContext = context;
        mActivity = activity;
        mDataList = dataList;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it, which the RecyclerView does itself.
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_activity_msg, parent, false);
        return new MsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        ActivityMsgInfo.ObjBean data = mDataList.get(position);
        GlideUtil.loadCircleImage(mContext, data.getPic(), holder.mMsgAvatar);
        holder.mMsgName.setText(data.getUserName());
        holder.mMsgDate.setText(TimeUtil.getFormatedDateTime(data.getCreateDate()));
        holder.mMsgContent.setText(data.getContent());

        // 行会被复用，先清掉上一条留言的图片
        holder.mMsgImages.removeAllViews();
        List<String> imagePaths = data.getImagePaths();
        if (imagePaths == null || imagePaths.size() == 0) {
            holder.mMsgImages.setVisibility(View.GONE);
            return;
        }
        holder.mMsgImages.setVisibility(View.VISIBLE);
        // Converts dp to pixels. At density 3.0 this is 90 × 3 = 270 px, and the margin below is
        // 270 / 15 = 18 px by integer division.
        int size = (int) (IMAGE_SIZE_DP * mContext.getResources().getDisplayMetrics().density);
        int margin = size / 15;
        for (String imagePath : imagePaths) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Only a right margin is set, so the last image also keeps a gap after it.
            params.setMargins(0, 0, margin, 0);
            holder.mMsgImages.addView(imageView, params);
            // Each bind creates new ImageViews, so an image view is not shared between messages.
            // The view is added with its size params before the load starts.
            GlideUtil.loadImage(mContext, imagePath, imageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing, so the adapter can exist before data
        // arrives.
        return mDataList == null ? 0 : mDataList.size();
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
        @Bind(R.id.msg_images)
        LinearLayout mMsgImages;

        public MsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
