/*
 * Adapts a list of link entries to a ListView, with one text row per entry showing its name. Rows
 * are inflated once and reused through a ViewHolder kept in the view tag. getItem hands back the
 * entry itself so a click handler can read its fields. The list is held by reference, so edits to
 * it show after notifyDataSetChanged.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityUrlEntity;

import java.util.List;

/**
 * 活动链接列表适配器（个人动态、我的团队页下方的活动链接），每行显示链接名称。
 * getItem 返回该行的 ActivityUrlEntity，点击时由调用方取出链接地址。
 */
public class PersonalActionListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActivityUrlEntity> urlList;

    public PersonalActionListAdapter(Context context, List<ActivityUrlEntity> urlList) {
        mContext = context;
        this.urlList = urlList;
    }

    @Override
    public int getCount() {
        // 服务器没有返回链接时为空列表
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public Object getItem(int position) {
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no recycled row: inflate one and cache its TextView in
        // a holder on the tag; otherwise reuse the cached holder and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_action_url, null);
            holder = new ViewHolder();
            holder.tv_url_name = (TextView) convertView.findViewById(R.id.tv_url_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled row still shows the previous entry's
        // name.
        holder.tv_url_name.setText(urlList.get(position).getUrlName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_url_name;
    }
}
