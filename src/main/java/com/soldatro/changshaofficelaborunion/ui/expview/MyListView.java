/*
 * A ListView that asks to be as tall as all of its rows. Placed inside a scrolling parent, it
 * shows every row at once instead of scrolling them itself.
 */
package com.soldatro.changshaofficelaborunion.ui.expview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：高度按全部条目计算，所有条目都显示出来，不再自己滚动
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取最大值（AT_MOST），ListView会测量全部条目的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec has for size, so the two
        // mode bits are not overwritten. The result is the largest size the AT_MOST spec can
        // carry.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
