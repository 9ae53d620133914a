/*
 * Feeds an AdapterView with news titles. getCount treats a null or empty list as zero rows.
 * getView reuses convertView with a tagged ViewHolder, so findViewById runs only when a row is
 * first inflated, and then writes the item's title into its single TextView.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomePageNewsInfo.ObjBean> newsInfos;

    public HomeListAdapter(Context context, List<HomePageNewsInfo.ObjBean> newsInfos) {
        mContext = context;
        this.newsInfos = newsInfos;
    }

    @Override
    public int getCount() {
        return (newsInfos != null && newsInfos.size() > 0) ? newsInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (newsInfos != null && newsInfos.size() > 0) ? newsInfos.get(position) : newsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated with no parent and stores its holder as the tag; a recycled row
        // gets that holder back from getTag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_home_news, null);
            holder = new ViewHolder();
            holder.tv_work_news = (TextView) convertView.findViewById(R.id.tv_work_news);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is set on every call, so a recycled row never keeps showing its previous
        // item's text.
        holder.tv_work_news.setText(newsInfos.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView tv_work_news;
    }
}
