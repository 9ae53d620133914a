/*
 * Shows the user's own activities with the same rows as the general activity list, by handing the
 * parent adapter a new list built from the given items.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter;

import android.content.Context;

import com.soldatro.changshaofficelaborunion.net.entity.ActivityListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.MyActivityInfo;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.ActivityListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动列表：行与活动列表（ActivityListAdapter）相同。
 */
public class MyActivtyListAdapter extends ActivityListAdapter {

    public MyActivtyListAdapter(Context context, List<MyActivityInfo.ObjBean> activityInfos) {
        // The ArrayList copy constructor builds a separate list, so later changes to the caller's
        // list do not reach the adapter; a null argument throws here.
        super(context, new ArrayList<ActivityListInfo.ObjBean>(activityInfos));
    }
}
