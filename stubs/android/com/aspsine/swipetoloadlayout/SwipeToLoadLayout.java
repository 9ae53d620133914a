/*
 * Small stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from
 * the app's calls; the library is not served by any registry. Only pull-to-refresh is here (the
 * app never loads more through this layout).
 */
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container. Its children, as the layouts give them: a refresh header (the child
 * that implements {@link SwipeTrigger} or {@link SwipeRefreshTrigger}; without one, the first
 * child) and the content (the first other child). Further children are not shown.
 * <p>
 * The header rests just above the top edge. Pulling the content down while it cannot scroll up
 * moves header and content down together (at half the finger's distance). Let go past the header's
 * height and the refresh starts: the header stays in view, its {@code onRefresh()} and the
 * {@link OnRefreshListener} are called. {@code setRefreshing(false)} ends it: the header's
 * {@code onComplete()}, a short pause for the header's result text, then it slides back and gets
 * {@code onReset()}.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATIO = 0.5f;
    private static final int SCROLL_DURATION = 200;
    /** How long the header shows its result after the refresh ended. */
    private static final int COMPLETE_DELAY = 300;

    private static final int STATUS_RESET = 0;
    private static final int STATUS_SWIPING = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_COMPLETING = 3;

    private View mHeaderView;
    private View mTargetView;
    private OnRefreshListener mRefreshListener;

    private int mStatus = STATUS_RESET;
    /** How far header and content are pulled down, in px. */
    private int mOffset;
    private int mHeaderHeight;
    /** setRefreshing(true) came before the first layout; the header is shown once it is measured. */
    private boolean mShowHeaderOnLayout;

    private final int mTouchSlop;
    private int mActivePointerId = -1;
    private float mDownY;
    /** Finger position that corresponds to offset 0 while dragging. */
    private float mDragOriginY;
    private boolean mDragging;

    private ValueAnimator mAnimator;

    private final Runnable mSlideBack = new Runnable() {
        @Override
        public void run() {
            animateOffsetTo(0, true, new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Uses view as the refresh header. A view that is not yet a child is added (replacing the
     * header found before).
     */
    public void setRefreshHeaderView(View view) {
        if (view == null || view == mHeaderView) {
            return;
        }
        if (view.getParent() != this) {
            if (mHeaderView != null && mHeaderView.getParent() == this) {
                removeView(mHeaderView);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = view;
        mTargetView = null;
        findChildren();
        requestLayout();
    }

    /**
     * true: starts a refresh as if the user had pulled (the header slides in, onRefresh is called
     * on the header and the listener). false: ends a running refresh (onComplete, then the header
     * slides back and gets onReset); without a running refresh it does nothing.
     */
    public void setRefreshing(boolean refreshing) {
        findChildren();
        if (refreshing) {
            if (mStatus != STATUS_RESET || mHeaderView == null) {
                return;
            }
            prepare();
            startRefresh(true);
        } else {
            if (mStatus != STATUS_REFRESHING) {
                return;
            }
            cancelAnimation();
            mShowHeaderOnLayout = false;
            mStatus = STATUS_COMPLETING;
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onComplete();
            }
            postDelayed(mSlideBack, COMPLETE_DELAY);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        // views removed since the last look are forgotten
        if (mHeaderView != null && mHeaderView.getParent() != this) {
            mHeaderView = null;
        }
        if (mTargetView != null && mTargetView.getParent() != this) {
            mTargetView = null;
        }
        int count = getChildCount();
        if (mHeaderView == null) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof SwipeTrigger || child instanceof SwipeRefreshTrigger) {
                    mHeaderView = child;
                    break;
                }
            }
            if (mHeaderView == null && count >= 2) {
                mHeaderView = getChildAt(0);
            }
        }
        if (mTargetView == null) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mTargetView = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                mHeaderHeight = child.getMeasuredHeight();
            } else if (child == mTargetView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mShowHeaderOnLayout && mHeaderHeight > 0 && mStatus == STATUS_REFRESHING) {
            mShowHeaderOnLayout = false;
            mOffset = mHeaderHeight;
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onMove(mOffset, false, true);
            }
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                child.layout(left, top + mOffset - child.getMeasuredHeight(),
                        left + child.getMeasuredWidth(), top + mOffset);
            } else if (child == mTargetView) {
                child.layout(left, top + mOffset, left + child.getMeasuredWidth(),
                        top + mOffset + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left, top);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index >= 0) {
                    startDragIfPulled(ev.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mActivePointerId = -1;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && !canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (!mDragging) {
                    startDragIfPulled(y);
                } else {
                    int offset = (int) ((y - mDragOriginY) * DRAG_RATIO);
                    offset = Math.max(0, Math.min(offset, getHeight()));
                    setOffset(offset);
                    if (mHeaderView instanceof SwipeTrigger) {
                        ((SwipeTrigger) mHeaderView).onMove(mOffset, false, false);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                // the new finger continues from the current offset
                mDragOriginY = ev.getY(index) - mOffset / DRAG_RATIO;
                mDownY = ev.getY(index);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return true;
    }

    private boolean canPull() {
        findChildren();
        return isEnabled() && mHeaderView != null && mTargetView != null
                && (mStatus == STATUS_RESET || mStatus == STATUS_SWIPING);
    }

    private boolean canChildScrollUp() {
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    private void startDragIfPulled(float y) {
        if (!mDragging && y - mDownY > mTouchSlop && !canChildScrollUp()) {
            mDragging = true;
            // a pull that catches the header while it slides back continues from where it is
            mDragOriginY = mDownY + mTouchSlop - mOffset / DRAG_RATIO;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mStatus == STATUS_RESET) {
                prepare();
            } else {
                cancelAnimation();
            }
            mStatus = STATUS_SWIPING;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == mActivePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newIndex);
            mDragOriginY = ev.getY(newIndex) - mOffset / DRAG_RATIO;
            mDownY = ev.getY(newIndex);
        }
    }

    private void prepare() {
        cancelAnimation();
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onPrepare();
        }
    }

    /** The finger let go: refresh when pulled past the header, otherwise slide back. */
    private void release() {
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onRelease();
        }
        if (mHeaderHeight > 0 && mOffset >= mHeaderHeight) {
            startRefresh(false);
        } else {
            animateOffsetTo(0, false, new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
        }
    }

    private void startRefresh(boolean automatic) {
        mStatus = STATUS_REFRESHING;
        if (mHeaderHeight > 0 && getHeight() > 0) {
            animateOffsetTo(mHeaderHeight, false, null);
        } else {
            // not measured yet: the header is put in place by the first layout
            mShowHeaderOnLayout = true;
            requestLayout();
        }
        if (mHeaderView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void reset() {
        mStatus = STATUS_RESET;
        setOffset(0);
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onReset();
        }
    }

    private void setOffset(int offset) {
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(delta);
        }
        if (mTargetView != null) {
            mTargetView.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    /** Slides to offset, telling the header each step (automatic moves); then runs end. */
    private void animateOffsetTo(int offset, final boolean isComplete, final Runnable end) {
        cancelAnimation();
        if (offset == mOffset) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, offset);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                if (mHeaderView instanceof SwipeTrigger) {
                    ((SwipeTrigger) mHeaderView).onMove(mOffset, isComplete, true);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimation() {
        removeCallbacks(mSlideBack);
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // a refresh that was ending, or a pull that was sliding back, finishes at once
        boolean ending = mStatus == STATUS_COMPLETING || mStatus == STATUS_SWIPING;
        cancelAnimation();
        mDragging = false;
        if (ending) {
            reset();
        }
        super.onDetachedFromWindow();
    }
}
