/*
 * Header view for a SwipeToLoadLayout pull-to-refresh: it inflates a prompt text and an icon, then
 * restyles them as the swipe layout calls its trigger methods. onMove switches between the pull
 * and release prompts, onRefresh starts the icon spinning, onComplete stops the spin and shows the
 * finished style with no icon, and onReset restores the pull style. complete(boolean) sets only
 * the success or failure text.
 */
package com.soldatro.changshaofficelaborunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.soldatro.changshaofficelaborunion.R;

//下拉刷新组件
public class RefreshHeaderView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {
    TextView mRefreshTextView;
    ImageView mRefreshImageView;
    private RotateAnimation rotateAnimation;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View view = View.inflate(getContext(), R.layout.refresh_header_layout, null);
        addView(view, lp);
        mRefreshTextView = view.findViewById(R.id.tv_refresh);
        mRefreshImageView = view.findViewById(R.id.iv_refresh);
        // 3600 degrees over 20 seconds is ten turns at a steady 180 degrees per second around the
        // icon's centre. The 100 repeats keep it spinning for a long refresh until onComplete
        // cancels it.
        rotateAnimation = new RotateAnimation(0f, 3600f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(20 * 1000);
        rotateAnimation.setRepeatCount(100);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onRefresh() {
        mRefreshTextView.setText("刷新中...");
        mRefreshImageView.startAnimation(rotateAnimation);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // The text changes only while the swipe is not complete, so the result text set after a
        // refresh is not overwritten during the return move.
        if (!isComplete) {
            // Dragging past the header's own measured height shows the release prompt; for
            // example, with a height of 120 and y of 150 the text reads 松开刷新.
            if (y > getMeasuredHeight()) {
                mRefreshTextView.setText("松开刷新");
            } else {
                mRefreshTextView.setText("下拉刷新");
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // Cancels the spin and detaches it from the icon, then hides the icon and shrinks the text
        // to size 14 in the success colour.
        rotateAnimation.cancel();
        mRefreshImageView.clearAnimation();
        mRefreshImageView.setVisibility(GONE);
        mRefreshTextView.setTextColor(getResources().getColor(R.color.refreshSucceed));
        mRefreshTextView.setTextSize(14);
    }

    @Override
    public void onReset() {
        // Undoes every style change made by onComplete, so the next pull starts from the size-18
        // accent prompt with the icon visible.
        mRefreshTextView.setText("下拉刷新");
        mRefreshTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        mRefreshTextView.setTextSize(18);
        mRefreshImageView.setVisibility(VISIBLE);
    }

    /**
     * Sets only the result text; colour, size and icon are left to onComplete.
     */
    public void complete(boolean isSuccess) {
        if (isSuccess) {
            mRefreshTextView.setText("成功刷新");
        } else {
            mRefreshTextView.setText("刷新失败");
        }
    }
}
