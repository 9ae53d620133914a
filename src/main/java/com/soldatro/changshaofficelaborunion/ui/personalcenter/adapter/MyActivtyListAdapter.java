package com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.MyActivityInfo;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的活动列表：活动名称、开始/结束时间、进行状态和活动图片（行布局与活动列表相同）。
 */
public class MyActivtyListAdapter extends BaseAdapter {
    private List<MyActivityInfo.ObjBean> newsInfos;
    private Context mContext;

    public MyActivtyListAdapter(Context context, List<MyActivityInfo.ObjBean> newsInfos) {
        this.mContext = context;
        this.newsInfos = newsInfos;
    }

    @Override
    public int getCount() {
        return newsInfos != null ? newsInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            //初始化每一项Item布局
            convertView = View.inflate(mContext, R.layout.item_group_activity, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_begin_time = (TextView) convertView.findViewById(R.id.tv_begin_time);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.iv_activity = (ImageView) convertView.findViewById(R.id.iv_activity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置Item数据
        MyActivityInfo.ObjBean objBean = newsInfos.get(position);
        holder.tv_title.setText(objBean.getName());
        long endtime = objBean.getEndDate();
        holder.tv_begin_time.setText(TimeUtil.getFormatedDateTime(objBean.getStartDate()));
        holder.tv_end_time.setText(TimeUtil.getFormatedDateTime(endtime));
        if (System.currentTimeMillis() >= endtime) {
            holder.tv_status.setText("活动已结束");
        } else {
            holder.tv_status.setText("火热进行中");
        }
        // Picasso 不接受空路径，没有图片时直接显示默认图
        if (TextUtils.isEmpty(objBean.getImagePath())) {
            holder.iv_activity.setImageResource(R.mipmap.activity_insets);
        } else {
            Picasso.with(mContext).load(objBean.getImagePath()).placeholder(R.mipmap.activity_insets).error(R.mipmap.activity_insets).into(holder.iv_activity);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_begin_time;
        TextView tv_end_time;
        TextView tv_status;
        ImageView iv_activity;
    }
}
