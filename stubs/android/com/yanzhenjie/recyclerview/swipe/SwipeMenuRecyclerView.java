/*
 * Small stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), written from the
 * app's calls; only 1.1.4 is served and its API differs.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * RecyclerView whose rows have swipe menus, for any adapter. The {@link SwipeMenuCreator} fills a
 * left and a right menu per view type. Swiping a row left slides it aside and the right menu in
 * beside it (swiping right, the left menu); let go past half the menu's width and it stays open.
 * A tap on an item of the open menu calls the {@link OnSwipeMenuItemClickListener}; a touch
 * anywhere else closes the open menu. The rows stay the adapter's own views: the menu is drawn in
 * the space the row leaves.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private static final int DIRECTION_LEFT_MENU = 1;
    private static final int DIRECTION_RIGHT_MENU = -1;
    private static final int ANIM_DURATION = 200;
    private static final int TEXT_PADDING_DP = 16;

    private static final int MODE_NONE = 0;
    /** Touch went down on an item of the open menu. */
    private static final int MODE_MENU_TAP = 1;
    /** Touch went down elsewhere while a menu was open: it closes the menu and nothing else. */
    private static final int MODE_SWALLOW = 2;
    /** Touch went down on the open row: a drag moves it, a tap closes it. */
    private static final int MODE_OPEN_ROW = 3;
    private static final int MODE_SWIPING = 4;

    private SwipeMenuCreator mMenuCreator;
    private OnSwipeMenuItemClickListener mMenuItemClickListener;
    /** [left menu, right menu] per view type. */
    private final SparseArray<SwipeMenu[]> mMenus = new SparseArray<>();

    private final int mTouchSlop;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private View mOpenView;
    private View mTouchView;
    private int mMode = MODE_NONE;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private int mTapMenuPosition;
    private int mTapDirection;

    private ValueAnimator mAnimator;
    private View mAnimatedView;

    private Adapter mObservedAdapter;
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // every row may now show another item: no menu stays open
            closeAllNow();
        }
    };

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // a recycled row comes back closed
                if (view == mAnimatedView) {
                    cancelAnimation();
                }
                if (view.getTranslationX() != 0) {
                    view.setTranslationX(0);
                }
                if (view == mOpenView) {
                    mOpenView = null;
                }
                if (view == mTouchView) {
                    mTouchView = null;
                    mMode = MODE_NONE;
                }
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
        mMenus.clear();
        closeAllNow();
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        closeAllNow();
        super.setAdapter(adapter);
    }

    // ---- menus and their geometry ----

    private SwipeMenu getMenu(View row, boolean right) {
        if (mMenuCreator == null) {
            return null;
        }
        ViewHolder holder = getChildViewHolder(row);
        if (holder == null) {
            return null;
        }
        int viewType = holder.getItemViewType();
        SwipeMenu[] menus = mMenus.get(viewType);
        if (menus == null) {
            menus = new SwipeMenu[]{new SwipeMenu(), new SwipeMenu()};
            mMenuCreator.onCreateMenu(menus[0], menus[1], viewType);
            mMenus.put(viewType, menus);
        }
        SwipeMenu menu = right ? menus[1] : menus[0];
        return menu.getMenuItems().isEmpty() ? null : menu;
    }

    private int getMenuWidth(View row, boolean right) {
        SwipeMenu menu = getMenu(row, right);
        int width = 0;
        if (menu != null) {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += getItemWidth(item);
            }
        }
        return width;
    }

    private int getItemWidth(SwipeMenuItem item) {
        if (item.getWidth() > 0) {
            return item.getWidth();
        }
        applyTextStyle(item);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXT_PADDING_DP,
                getResources().getDisplayMetrics());
        String text = item.getText();
        return (int) (2 * padding + (text == null ? 0 : mTextPaint.measureText(text)));
    }

    private void applyTextStyle(SwipeMenuItem item) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.getTextSize(),
                getResources().getDisplayMetrics()));
        mTextPaint.setColor(item.getTextColor());
    }

    /**
     * Puts into mRect the bounds of item index of the menu the row shows (the right menu when it is
     * moved left, the left one when moved right); the menu sits right beside the moved row.
     */
    private void itemBounds(View row, SwipeMenu menu, boolean right, int index) {
        float translation = row.getTranslationX();
        float top = row.getTop() + row.getTranslationY();
        float bottom = row.getBottom() + row.getTranslationY();
        List<SwipeMenuItem> items = menu.getMenuItems();
        float x = right ? row.getRight() + translation
                : row.getLeft() + translation - getMenuWidth(row, false);
        for (int i = 0; i < index; i++) {
            x += getItemWidth(items.get(i));
        }
        SwipeMenuItem item = items.get(index);
        float height = item.getHeight() > 0 ? Math.min(item.getHeight(), bottom - top) : bottom - top;
        float itemTop = top + (bottom - top - height) / 2;
        mRect.set(x, itemTop, x + getItemWidth(item), itemTop + height);
    }

    /** Index of the item of row's shown menu under (x, y), or -1. */
    private int findMenuItem(View row, float x, float y) {
        float translation = row.getTranslationX();
        if (translation == 0) {
            return -1;
        }
        boolean right = translation < 0;
        SwipeMenu menu = getMenu(row, right);
        if (menu == null) {
            return -1;
        }
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            itemBounds(row, menu, right, i);
            if (mRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The menu items are painted onto the list's canvas in the space the moved row leaves, so they
     * are not views and have no pressed state of their own; the library instead wraps each row in
     * a layout that holds real views for its menu items.
     */
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            float translation = row.getTranslationX();
            if (translation == 0) {
                continue;
            }
            boolean right = translation < 0;
            SwipeMenu menu = getMenu(row, right);
            if (menu == null) {
                continue;
            }
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int j = 0; j < items.size(); j++) {
                SwipeMenuItem item = items.get(j);
                itemBounds(row, menu, right, j);
                c.save();
                c.clipRect(mRect);
                Drawable background = item.getBackground();
                if (background != null) {
                    background.setBounds((int) mRect.left, (int) mRect.top, (int) mRect.right,
                            (int) mRect.bottom);
                    background.draw(c);
                }
                if (item.getText() != null) {
                    applyTextStyle(item);
                    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                    float baseline = mRect.centerY() - (fm.ascent + fm.descent) / 2;
                    c.drawText(item.getText(), mRect.centerX(), baseline, mTextPaint);
                }
                c.restore();
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mMode = MODE_NONE;
            mTouchView = null;
            mDownX = e.getX();
            mDownY = e.getY();
            if (mOpenView != null) {
                int index = findMenuItem(mOpenView, mDownX, mDownY);
                if (index >= 0) {
                    mMode = MODE_MENU_TAP;
                    mTapMenuPosition = index;
                    mTapDirection = mOpenView.getTranslationX() < 0 ? DIRECTION_RIGHT_MENU : DIRECTION_LEFT_MENU;
                    return true;
                }
                if (findChildViewUnder(mDownX, mDownY) == mOpenView) {
                    mMode = MODE_OPEN_ROW;
                    mTouchView = mOpenView;
                    return true;
                }
                smoothClose(mOpenView);
                mMode = MODE_SWALLOW;
                return true;
            }
            mTouchView = findChildViewUnder(mDownX, mDownY);
            return super.onInterceptTouchEvent(e);
        }
        if (mMode != MODE_NONE) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && startSwipeIfDragged(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        switch (mMode) {
            case MODE_SWALLOW:
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mMode = MODE_NONE;
                }
                return true;
            case MODE_MENU_TAP:
                if (action == MotionEvent.ACTION_UP) {
                    mMode = MODE_NONE;
                    View row = mOpenView;
                    if (row != null && !movedPastSlop(e)
                            && findMenuItem(row, e.getX(), e.getY()) == mTapMenuPosition) {
                        performMenuClick(row);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    mMode = MODE_NONE;
                }
                return true;
            case MODE_OPEN_ROW:
                if (action == MotionEvent.ACTION_MOVE && movedPastSlop(e)) {
                    startSwipe();
                    moveSwipe(e);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mMode = MODE_NONE;
                    if (mTouchView != null) {
                        smoothClose(mTouchView);
                    }
                }
                return true;
            case MODE_SWIPING:
                if (action == MotionEvent.ACTION_MOVE) {
                    moveSwipe(e);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mMode = MODE_NONE;
                    settleSwipe();
                }
                return true;
            default:
                // rows that do not take touches bring the gesture here at once
                if (action == MotionEvent.ACTION_DOWN) {
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mTouchView = findChildViewUnder(mDownX, mDownY);
                } else if (action == MotionEvent.ACTION_MOVE && startSwipeIfDragged(e)) {
                    moveSwipe(e);
                    return true;
                }
                return super.onTouchEvent(e);
        }
    }

    private boolean movedPastSlop(MotionEvent e) {
        return Math.abs(e.getX() - mDownX) > mTouchSlop || Math.abs(e.getY() - mDownY) > mTouchSlop;
    }

    /** A mostly horizontal drag on a row that has a menu that way starts a swipe. */
    private boolean startSwipeIfDragged(MotionEvent e) {
        if (mTouchView == null || getScrollState() == SCROLL_STATE_DRAGGING) {
            return false;
        }
        float dx = e.getX() - mDownX;
        float dy = e.getY() - mDownY;
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (getMenu(mTouchView, dx < 0) == null) {
            return false;
        }
        startSwipe();
        return true;
    }

    private void startSwipe() {
        mMode = MODE_SWIPING;
        if (mAnimatedView == mTouchView) {
            cancelAnimation();
        }
        if (mOpenView != null && mOpenView != mTouchView) {
            smoothClose(mOpenView);
        }
        mStartTranslation = mTouchView.getTranslationX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveSwipe(MotionEvent e) {
        if (mTouchView == null) {
            return;
        }
        float translation = mStartTranslation + e.getX() - mDownX;
        translation = Math.max(-getMenuWidth(mTouchView, true),
                Math.min(translation, getMenuWidth(mTouchView, false)));
        mTouchView.setTranslationX(translation);
        invalidate();
    }

    /** After the finger lets go: open when more than half a menu shows, else close. */
    private void settleSwipe() {
        View row = mTouchView;
        if (row == null) {
            return;
        }
        float translation = row.getTranslationX();
        int rightWidth = getMenuWidth(row, true);
        int leftWidth = getMenuWidth(row, false);
        if (rightWidth > 0 && translation < -rightWidth / 2f) {
            mOpenView = row;
            animateTo(row, -rightWidth);
        } else if (leftWidth > 0 && translation > leftWidth / 2f) {
            mOpenView = row;
            animateTo(row, leftWidth);
        } else {
            smoothClose(row);
        }
    }

    private void performMenuClick(View row) {
        if (mMenuItemClickListener == null) {
            return;
        }
        int adapterPosition = getChildAdapterPosition(row);
        if (adapterPosition == NO_POSITION) {
            return;
        }
        // The Closeable passed here is a small wrapper that moves the row back, where the library
        // passes the layout that holds the row and its menus.
        mMenuItemClickListener.onItemClick(new RowCloser(row), adapterPosition, mTapMenuPosition,
                mTapDirection);
    }

    // ---- moving rows ----

    private void smoothClose(View row) {
        if (row == mOpenView) {
            mOpenView = null;
        }
        animateTo(row, 0);
    }

    private void animateTo(final View row, float translation) {
        if (mAnimatedView == row) {
            cancelAnimation();
        } else if (mAnimator != null) {
            // only one row moves at a time: the one before jumps to its end
            mAnimator.end();
        }
        if (row.getTranslationX() == translation) {
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(row.getTranslationX(), translation);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                row.setTranslationX((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        mAnimator = animator;
        mAnimatedView = row;
        animator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            mAnimatedView = null;
            animator.cancel();
        }
    }

    private void closeAllNow() {
        cancelAnimation();
        mOpenView = null;
        mTouchView = null;
        mMode = MODE_NONE;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0);
        }
        invalidate();
    }

    /** The open menu of one row. */
    private class RowCloser implements Closeable {
        private final View mRow;

        RowCloser(View row) {
            mRow = row;
        }

        @Override
        public void smoothCloseMenu() {
            if (mRow.getParent() == SwipeMenuRecyclerView.this) {
                smoothClose(mRow);
            } else if (mRow == mOpenView) {
                mOpenView = null;
            }
        }
    }
}
