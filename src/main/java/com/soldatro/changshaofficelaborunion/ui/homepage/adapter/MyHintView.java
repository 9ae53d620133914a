/*
 * Supplies the dot drawables and titles that its MyShapeHintView parent uses for the banner
 * indicator. makeFocusDrawable and makeNormalDrawable each build a new oval in the matching color.
 * getTitles returns the list reference passed at construction.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.soldatro.changshaofficelaborunion.utils.UIUitls;

import java.util.ArrayList;

/**
 * 轮播图的指示器：标题加圆点，当前页的圆点为focusColor，其余为normalColor。
 * 标题取自构造时传入的同一个列表，适配器之后向其中添加的标题也会显示。
 */
public class MyHintView extends MyShapeHintView {

    /** 圆点直径（dp） */
    private static final int DOT_SIZE_DP = 6;

    private final ArrayList<String> titles;
    private final int focusColor;
    private final int normalColor;

    public MyHintView(Context context, ArrayList<String> titles, int focusColor, int normalColor) {
        super(context);
        this.titles = titles;
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        return makeDot(focusColor);
    }

    @Override
    public Drawable makeNormalDrawable() {
        return makeDot(normalColor);
    }

    @Override
    public ArrayList<String> getTitles() {
        return titles;
    }

    private Drawable makeDot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        // Setting equal width and height gives the oval an intrinsic size that makes it a circle
        // of the dp size converted to pixels.
        int size = UIUitls.dip2px(getContext(), DOT_SIZE_DP);
        dot.setSize(size, size);
        return dot;
    }
}
