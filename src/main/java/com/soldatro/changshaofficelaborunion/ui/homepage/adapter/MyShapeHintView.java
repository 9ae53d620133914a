/*
 * Draws a banner hint as one horizontal row: a title followed by one dot per page. Subclasses
 * supply the focused and normal dot drawables and the list of titles. initView rebuilds the row
 * and selects page 0. setCurrent then moves the focus drawable between dots and shows the matching
 * title, giving the title a right margin sized to push the dots toward the screen's right edge.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.utils.UIUitls;
import com.jude.rollviewpager.HintView;

import java.util.ArrayList;

public abstract class MyShapeHintView extends LinearLayout implements HintView {

    private int length = 0;
    private ImageView[] mDots;
    private Drawable dot_focus;
    private Drawable dot_normal;
    private int lastPosition = 0;
    TextView title;
    private ArrayList<String> titles;

    public MyShapeHintView(Context context) {
        super(context);
    }

    public MyShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView(int length, int gravity) {
        // Clears views from any earlier call; with no titles the hint stays empty and nothing else
        // is set up.
        removeAllViews();
        titles = getTitles();
        if (titles.size() == 0) {
            return;
        }
        title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setTextSize(UIUitls.px2sp(getContext(), UIUitls.dip2px(getContext(), 14)));
        this.length = length;
        mDots = new ImageView[length];
        dot_focus = makeFocusDrawable();
        dot_normal = makeNormalDrawable();

        // Each dot gets 10 px margins on both sides, with 30 px on the right of the last dot; the
        // title is added just before the first dot, so it leads the row.
        for (int i = 0; i < length; i++) {
            mDots[i] = new ImageView(getContext());
            LayoutParams dotlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dotlp.setMargins(10, 0, 10, 0);
            if (i == length - 1) {
                dotlp.setMargins(10, 0, 30, 0);
            }
            mDots[i].setLayoutParams(dotlp);
            mDots[i].setBackgroundDrawable(dot_normal);
            if (i == 0) {
                addView(title);
            }
            addView(mDots[i]);
        }

        lastPosition = 0;
        //设置位置
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 0, 1 and 2 put the row left, centered or right; any other value leaves the
        // gravity as it was.
        switch (gravity) {
            case 0:
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 1:
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
                break;
            case 2:
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
        }
        setCurrent(0);
    }

    /**
     * Shows titles.get(current), so titles needs an entry for every dot index used. Both views are
     * measured unconstrained to get their natural widths. The title's right margin is then the
     * screen width minus the dots, 20 px of margin per dot, the title width and 40 px. For
     * example, a 1080 px screen, 5 dots 16 px wide and a 300 px title give 1080 - 80 - 100 - 300 -
     * 40 = 560.
     */
    private void setTitleRightInterval(int current) {
        title.setText(titles.get(current));
        int width = 0;
        int height = 0;

        if (width == 0) {
            width = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        if (height == 0) {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        mDots[current].measure(width, height);
        title.measure(width, height);
        int titleWidth = title.getMeasuredWidth();
        int dotWidth = mDots[current].getMeasuredWidth();
        LayoutParams params = null;
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int jiange = wm.getDefaultDisplay().getWidth() - length * dotWidth - length * 20 - titleWidth - 20 * 2;
        System.out.println(jiange + "狂赌" + dotWidth + "title" + titleWidth);


        params.setMargins(20, 0, jiange, 0);

        title.setLayoutParams(params);
    }

    /**
     * 设置当前选中位置
     */
    @Override
    public void setCurrent(int current) {
        // Indexes outside 0 to length - 1 are ignored and the selection is left unchanged;
        // lastPosition lets the old dot be reset before the new one is marked.
        if (current >= 0 && current <= length - 1) {
            mDots[lastPosition].setBackgroundDrawable(dot_normal);
            mDots[current].setBackgroundDrawable(dot_focus);
            setTitleRightInterval(current);
            lastPosition = current;
        }
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    public abstract ArrayList<String> getTitles();

}
