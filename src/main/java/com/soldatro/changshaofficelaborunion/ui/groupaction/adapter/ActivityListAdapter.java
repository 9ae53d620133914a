/*
 * Feeds a list widget with one row per activity entry, showing its title, start and end dates, a
 * status text and a picture. The list given to the constructor is held by reference, so getCount
 * and getView read the caller's current list. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, so the child views are looked up only once per inflated row.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityListInfo;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    /**
     * Held by reference, so later edits to the caller's list are what getCount and getView read.
     */
    private List<ActivityListInfo.ObjBean> activityInfos;
    private Context mContext;

    public ActivityListAdapter(Context context, List<ActivityListInfo.ObjBean> activityInfos) {

        this.mContext = context;
        this.activityInfos = activityInfos;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so no row is requested.
        return activityInfos != null && activityInfos.size() > 0 ? activityInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activityInfos != null && activityInfos.size() > 0 ? activityInfos.get(position) : activityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {


        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are cached in a holder stored as the tag; otherwise the cached holder is reused.
        ViewHolder holder = null;
        if (convertView == null)
        {

            //初始化每一项Item布局
            convertView = View.inflate(mContext, R.layout.item_group_activity, null);
            holder = new ViewHolder();
            //findviewById
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_begin_time = (TextView) convertView.findViewById(R.id.tv_begin_time);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.iv_activity = (ImageView) convertView.findViewById(R.id.iv_activity);
            //绑定标记
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        //设置Item数据
        ActivityListInfo.ObjBean objBean = activityInfos.get(position);
        holder.tv_title.setText(objBean.getName());
        long endtime = objBean.getEndDate();
        String endDate = TimeUtil.getFormatedDateTime(endtime);
        String startDate=TimeUtil.getFormatedDateTime(objBean.getStartDate());
        holder.tv_begin_time.setText(startDate);
        holder.tv_end_time.setText(endDate);
        // Status depends only on the end date against the device clock, taken as milliseconds. For
        // example, an end date of 1000 with a current time of 1000 counts as ended because the
        // test is >=. The start date plays no part.
        if(System.currentTimeMillis()>=endtime){
            holder.tv_status.setText("活动已结束");
        }else{
            holder.tv_status.setText("火热进行中");
        }

        // Picasso shows activity_insets while loading and also when the load fails. A later load
        // into the same ImageView of a recycled row replaces the earlier request.
        Picasso.with(mContext).load(objBean.getImagePath()).placeholder(R.mipmap.activity_insets).error(R.mipmap.activity_insets).into(holder.iv_activity);



        return convertView;
    }

    /**
     * 优化Item类
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_begin_time;
        TextView tv_end_time;
        TextView tv_status;
        ImageView iv_activity;
    }
}
