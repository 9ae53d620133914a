/*
 * Turns taps on a RecyclerView into item-click callbacks without consuming any touch. Each
 * uncaptured touch event reaches onInterceptTouchEvent, which passes it to a GestureDetector. Only
 * the up event of a single tap makes the detector return true. At that moment the child under the
 * finger and its adapter position are reported to the listener.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的条目点击监听：单击时找到手指下的条目，回调其位置。
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes onTouchEvent report a tap. Scrolls, flings and
                // long presses return false and cause no click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because the condition short-circuits, the detector only sees events that land on a child
        // while a listener is set.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
            // NO_POSITION occurs while a row is being removed or the adapter has pending changes;
            // taps on such rows are dropped.
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(childView, position);
            }
        }
        // 不拦截，滚动等事件照常交给 RecyclerView
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
