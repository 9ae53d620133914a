/*
 * Shows one RecyclerView row per route node, labelled with its start and end city, and styles the
 * row by the node's answerType code. The round icon on the row is the only click target: in state
 * "1" it opens AnswerActivity and in state "2" it opens WarriorRankingActivity, passing the node
 * id as stepPointId each time. The list is held by reference and getItemCount reads its size
 * directly, so a non-null list must be supplied.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.CityNodeInfo;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AnswerActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.WarriorRankingActivity;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;

import java.util.List;

public class CityNodeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CityNodeInfo.ObjBean> mData;

    public CityNodeAdapter(Context context, List<CityNodeInfo.ObjBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so layout params are resolved, but not attached, since
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_node, parent, false);
        return new CityNodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityNodeViewHolder viewHolder = (CityNodeViewHolder) holder;
        // Declared final so the click listener below can read this position's node.
        final CityNodeInfo.ObjBean data = mData.get(position);

        viewHolder.mItemCity.setText(data.getStartCity() + " - " + data.getEndCity());
        // Must be non-null, because equals is called on it here and in the listener.
        final String answerType =data.getAnswerType();
        // 0 正常状态，1 答题状态，2 完成状态
        String endTime = TimeUtil.formatedDateTimeMMDD(data.getEndTime());
        String startTime=TimeUtil.formatedDateTimeMMDD(data.getStartTime());
        // Only shown in state "1", as the number of days left.
        int spaceTime = TimeUtil.getSpaceTime(data.getEndTime());
        // The end time is written first as a default; state "0" overwrites it with the start time.
        viewHolder.mItemTime.setText("结束时间：" + endTime);
        // Holders are recycled across rows in different states, so each of the three branches sets
        // the visibility of every optional view. A code outside "0" to "2" leaves whatever the
        // previous row set.
        if (answerType.equals("0")){
            viewHolder.mItemSchedule.setVisibility(View.INVISIBLE);
            viewHolder.mItemSucceed.setVisibility(View.INVISIBLE);
            viewHolder.mItemStatus.setVisibility(View.INVISIBLE);
            viewHolder.mItemTime.setText("开始时间："+startTime);
            viewHolder.mItemProgress.setProgress(0);
        }else if(answerType.equals("1")){
            // In state "1" the icon appears only once testTime is reached. For example, testTime
            // 5000 against a clock of 4000 keeps it hidden, while a clock of 5000 shows the yellow
            // icon.
            if (data.getTestTime() > System.currentTimeMillis()){
                viewHolder.mItemSucceed.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.mItemSucceed.setVisibility(View.VISIBLE);
                viewHolder.mItemSucceed.setImageResource(R.mipmap.node_succeed_yellow);
            }

            viewHolder.mItemStatus.setVisibility(View.VISIBLE);
            viewHolder.mItemStatus.setText("剩余"+ spaceTime +"天");
            viewHolder.mItemSchedule.setVisibility(View.VISIBLE);
            // Cleared so a recycled row does not keep the message set in state "2".
            viewHolder.mItemSchedule.setText("");
            viewHolder.mItemProgress.setProgress(100);
        }else if(answerType.equals("2")){
            viewHolder.mItemStatus.setVisibility(View.VISIBLE);
            viewHolder.mItemStatus.setText("完成节点");
            viewHolder.mItemSchedule.setVisibility(View.VISIBLE);
            viewHolder.mItemSchedule.setText("恭喜您闯关成功");
            viewHolder.mItemProgress.setProgress(100);
            viewHolder.mItemSucceed.setVisibility(View.VISIBLE);
            viewHolder.mItemSucceed.setImageResource(R.mipmap.node_succeed_gray);
        }

        // A new listener is set on every bind, replacing the recycled row's previous one, so a
        // click acts on this position's node. In state "0" a click does nothing.
        viewHolder.mItemSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerType.equals("1")){
                    Intent intent = new Intent(mContext, AnswerActivity.class);
                    intent.putExtra("stepPointId",data.getId());
                    // NEW_TASK lets startActivity work when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else if("2".equals(answerType)) {
                    Intent intent = new Intent(mContext, WarriorRankingActivity.class);
                    intent.putExtra("stepPointId", data.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CityNodeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.run_green)
        ImageView mRunGreen;
        @Bind(R.id.item_city)
        TextView mItemCity;
        @Bind(R.id.item_schedule)
        TextView mItemSchedule;
        @Bind(R.id.item_status)
        TextView mItemStatus;
        @Bind(R.id.item_time)
        TextView mItemTime;
        @Bind(R.id.line)
        View mLine;
        @Bind(R.id.item_progress)
        ProgressBar mItemProgress;
        @Bind(R.id.item_succeed)
        ImageView mItemSucceed;

        public CityNodeViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
