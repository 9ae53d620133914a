/*
 * Lists query results as title rows in a ListView, and only the first row also shows a hotline
 * when its entry carries one. The adapter reads the caller's list by reference. It inflates each
 * row once and reuses it through a ViewHolder stored in the view tag.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.PowerQueryInfo;

import java.util.List;

/**
 * 维权查询列表：每行显示一条标题，第一行另外显示维权热线。
 */
public class PowerQueryAdapter extends BaseAdapter {

    private Context mContext;
    private List<PowerQueryInfo.ObjBean> queryInfos;

    public PowerQueryAdapter(Context context, List<PowerQueryInfo.ObjBean> queryInfos) {
        this.mContext = context;
        this.queryInfos = queryInfos;
    }

    @Override
    public int getCount() {
        return queryInfos != null ? queryInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return queryInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_power_query, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_help_phone = (TextView) convertView.findViewById(R.id.tv_help_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PowerQueryInfo.ObjBean bean = queryInfos.get(position);
        holder.tv_title.setText(bean.getTitle());
        // 只有第一行带维权热线
        String helpPhone = bean.getHelpPhone();
        // Both conditions are needed: position 1 never shows the hotline even if its entry has
        // one, and position 0 hides it when the number is null or empty.
        if (position == 0 && !TextUtils.isEmpty(helpPhone)) {
            holder.tv_help_phone.setText("维权热线：" + helpPhone);
            holder.tv_help_phone.setVisibility(View.VISIBLE);
        } else {
            // Hiding must be explicit because a recycled view that was once row 0 would otherwise
            // keep its visible hotline; GONE also removes its space.
            holder.tv_help_phone.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_help_phone;
    }
}
