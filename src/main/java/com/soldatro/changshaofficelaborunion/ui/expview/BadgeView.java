/*
 * A TextView that adds only show() and hide(), which switch it between VISIBLE and GONE. Because
 * GONE is used rather than INVISIBLE, a hidden badge also gives up its space in the parent layout.
 */
package com.soldatro.changshaofficelaborunion.ui.expview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 未读消息数的角标：show()显示，hide()隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
