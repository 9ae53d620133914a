/*
 * Backs a ListView-style list of politics and law items, showing only each item's title in one
 * TextView per row. getView reuses recycled rows and finds their holder again through the view's
 * tag.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.PoliticsLawInfo;

import java.util.List;

public class PoliticsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PoliticsLawInfo.ObjBean> lawInfos;


    public PoliticsListAdapter(Context context, List<PoliticsLawInfo.ObjBean> lawInfos) {
        this.mContext = context;
        this.lawInfos = lawInfos;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        return (lawInfos != null && lawInfos.size() > 0) ? lawInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the item at position whichever way the check goes, so position must be within
        // the list.
        return (lawInfos != null && lawInfos.size() > 0) ? lawInfos.get(position) : lawInfos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // The view lookup runs only when a row is first inflated; recycled rows get the cached
        // TextView from their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_home_news, null);
            holder = new ViewHolder();
            holder.tv_work_news = (TextView) convertView.findViewById(R.id.tv_work_news);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 根据position,找到对应的news
        holder.tv_work_news.setText(lawInfos.get(position).getTitle());

        return convertView;
    }

    class ViewHolder {
        TextView tv_work_news;
    }
}
