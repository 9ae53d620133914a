/*
 * Adds nothing to AppCompatEditText: each of its three constructors only passes its arguments to
 * the superclass, so layouts can name the input box under its own class.
 */
package com.soldatro.changshaofficelaborunion.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 资料库页面的搜索输入框
 */
public class SearchEditText extends AppCompatEditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
