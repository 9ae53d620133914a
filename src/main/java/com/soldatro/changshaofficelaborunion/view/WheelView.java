/*
 * Shows a list of strings as a vertically scrolling column in which the middle row is the
 * selection. setItems and setOffset rebuild a LinearLayout of fixed-height TextViews, padded with
 * offset blank rows at each end, so a scroll position y maps to item index round(y / itemHeight).
 * onScrollChanged updates selectedIndex and the highlight while scrolling. After a touch ends,
 * scrollerTask polls until scrolling stops and then snaps to the nearest row. A selection set
 * before layout waits in pendingScroll and is applied in onLayout.
 */
package com.soldatro.changshaofficelaborunion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，停止滚动后对齐到最近的一项，中间一行为选中项。
 * offset 为选中项上下各显示的条目数，控件高度为 (2 * offset + 1) 行。
 */
public class WheelView extends ScrollView {

    /** 每行高度（dp） */
    private static final int ITEM_HEIGHT_DP = 40;
    /** 判断滚动是否停止的间隔（毫秒） */
    private static final int CHECK_DELAY = 50;

    /**
     * The selected row's text and the two divider lines use this color; every other row uses
     * COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#0288ce");
    private static final int COLOR_NORMAL = Color.parseColor("#bbbbbb");

    /**
     * Holds offset blank rows, then one row per item, then offset blank rows, so an item's child
     * index is its item index plus offset.
     */
    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /**
     * An index into items, not into the child rows; clamp keeps it between 0 and items.size() - 1.
     */
    private int selectedIndex;
    /**
     * Set while a scroll to the selection must wait for layout; while it is set, onScrollChanged
     * leaves selectedIndex alone.
     */
    private boolean pendingScroll;
    /**
     * The scroll position seen at scrollerTask's previous check; -1 makes the first check record
     * the position and reschedule rather than snap.
     */
    private int lastScrollY = -1;
    private final Paint linePaint = new Paint();

    /** 手指抬起后每隔一段时间检查滚动是否已停止，停止后对齐到最近的条目 */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // Scrolling counts as stopped only when two checks CHECK_DELAY apart see the same
            // position; otherwise the position is recorded and checked again.
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // The reset lets the next touch start fresh; the target rounds to the nearest row,
            // e.g. with itemHeight 120 px a scrollY of 170 gives (170 + 60) / 120 = 1, so it
            // scrolls to 120.
            lastScrollY = -1;
            smoothScrollTo(0, indexForScroll(scrollY) * itemHeight);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // itemHeight is fixed in pixels here; measuring, snapping, coloring and drawing all derive
        // from it.
        itemHeight = dp(ITEM_HEIGHT_DP);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single direct child, so every row lives inside this one
        // LinearLayout.
        addView(views);
        linePaint.setColor(COLOR_SELECTED);
        linePaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        // The int cast drops any fraction, so the pixel value rounds down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 选中项上下各显示的条目数
     */
    public void setOffset(int offset) {
        // Negative values become 0, which shows only the selected row; with no items the new
        // offset takes effect at the next setItems.
        this.offset = offset < 0 ? 0 : offset;
        if (!items.isEmpty()) {
            buildViews();
        }
    }

    /**
     * 设置选项，选中第一项
     */
    public void setItems(List<String> list) {
        // The items are copied into the wheel's own list, so later changes to the caller's list do
        // not reach it; null counts as an empty list.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = 0;
        buildViews();
        scrollToSelected();
    }

    /**
     * 选中第position项（从0开始，超出范围时取最近的一项）
     */
    public void setSeletion(int position) {
        // e.g. with 5 items, -3 selects 0 and 9 selects 4; on an empty wheel any position gives 0.
        selectedIndex = clamp(position);
        scrollToSelected();
    }

    /**
     * 选中项的文字；没有选项时为空字符串
     */
    public String getSeletedItem() {
        if (items.isEmpty()) {
            return "";
        }
        return items.get(selectedIndex);
    }

    /**
     * 选中项的位置（从0开始）；没有选项时为-1
     */
    public int getSeletedIndex() {
        return items.isEmpty() ? -1 : selectedIndex;
    }

    /**
     * 重建条目：上下各补offset个空行，使首尾两项也能滚到中间
     */
    private void buildViews() {
        // Removing all rows first makes repeated calls replace the rows rather than append to
        // them.
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        for (String item : items) {
            views.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        // Colors are set again because new rows start without them, and the selected row's child
        // index depends on offset.
        refreshColors();
        requestLayout();
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        // Each row is exactly itemHeight tall, so child i starts at y = i * itemHeight, which the
        // scroll arithmetic relies on.
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // The leading blank rows put the selected item's row offset positions further down.
            tv.setTextColor(i == selectedIndex + offset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void scrollToSelected() {
        refreshColors();
        // getHeight() is 0 before the first layout, and isLayoutRequested means freshly built rows
        // are not yet measured; in either case the scroll waits for onLayout.
        if (getHeight() > 0 && !isLayoutRequested()) {
            scrollTo(0, selectedIndex * itemHeight);
        } else {
            // 还没有布局时ScrollView不能滚动，布局后再滚到选中项
            pendingScroll = true;
        }
    }

    private int clamp(int index) {
        // Negative indices and an empty list both give 0; otherwise the index is capped at the
        // last item.
        if (index < 0 || items.isEmpty()) {
            return 0;
        }
        return Math.min(index, items.size() - 1);
    }

    private int indexForScroll(int scrollY) {
        // Adding half a row before dividing rounds to the nearest row: with itemHeight 120,
        // scrollY 59 gives 0 and 60 gives 1; the leading blank rows mean a scroll of index *
        // itemHeight puts that item in the middle row.
        return clamp((scrollY + itemHeight / 2) / itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为 (2 * offset + 1) 行
        int height = itemHeight * (offset * 2 + 1);
        // EXACTLY overrides whatever height the parent offers; e.g. offset 2 and itemHeight 120 px
        // give 5 rows, 600 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after super.onLayout has sized the rows, so the scroll range now includes
        // them.
        if (pendingScroll) {
            pendingScroll = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // While pendingScroll is set, the scroll position does not yet reflect selectedIndex, so
        // it is not read back into the selection.
        if (!pendingScroll && !items.isEmpty()) {
            int index = indexForScroll(t);
            // Colors are redrawn only when the nearest row changes, not on every pixel scrolled.
            if (index != selectedIndex) {
                selectedIndex = index;
                refreshColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only release and cancel start snapping, so a drag or fling moves freely; any earlier
        // pending check is removed so that only one poll runs.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(scrollerTask);
            lastScrollY = -1;
            postDelayed(scrollerTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 选中行上下的两条分隔线，随滚动位置平移以固定在控件中间
        float top = getScrollY() + itemHeight * offset;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending check stops scrollerTask from posting itself again on a detached
        // view.
        removeCallbacks(scrollerTask);
        super.onDetachedFromWindow();
    }
}
