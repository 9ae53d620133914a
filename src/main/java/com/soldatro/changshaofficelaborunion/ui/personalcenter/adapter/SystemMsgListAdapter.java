/*
 * Binds message entries to RecyclerView rows that slide left to reveal a delete button, and
 * reports row taps and delete taps through IonSlidingViewClickListener. Each holder wires a touch
 * listener that snaps its row open or closed on release. All holders share the adapter's
 * mOpenMenu, so touching, tapping or rebinding another row closes the open one first. Callers
 * replace the data with notifyData, or drop one row with removeData after a delete callback.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.entity.SystemMsgInfo;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;

import java.util.List;

/**
 * 我的消息列表：每行显示标题、时间和未读标记，向左滑动露出“删除”按钮。
 * 每行是一个 HorizontalScrollView，内容区宽度等于屏幕宽度，删除按钮排在它右边。
 */
public class SystemMsgListAdapter extends RecyclerView.Adapter<SystemMsgListAdapter.MsgViewHolder> {

    private Context mContext;
    private List<SystemMsgInfo.ObjBean> mList;
    /**
     * Receives both row taps and delete taps; while it is null, taps are ignored.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * 当前展开（露出删除按钮）的行，没有展开的行时为 null
     */
    private HorizontalScrollView mOpenMenu;

    public SystemMsgListAdapter(Context context, List<SystemMsgInfo.ObjBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnSlidListener(IonSlidingViewClickListener listener) {
        this.mIDeleteBtnClickListener = listener;
    }

    /**
     * 换成新的消息列表并刷新
     */
    public void notifyData(List<SystemMsgInfo.ObjBean> list) {
        this.mList = list;
        // The open row's view may now be rebound to other data, so it is scrolled closed and
        // forgotten before the refresh.
        closeMenu();
        notifyDataSetChanged();
    }

    public SystemMsgInfo.ObjBean getData(int position) {
        return mList.get(position);
    }

    public void removeData(int position) {
        // Out-of-range positions and a null list are ignored, so an outdated position from a
        // callback does nothing.
        if (mList != null && position >= 0 && position < mList.size()) {
            mList.remove(position);
            // Only this row is animated away; later rows shift up by one, and getAdapterPosition
            // in the click listeners reflects the shift.
            notifyItemRemoved(position);
        }
    }

    /**
     * 收起展开的删除按钮
     */
    public void closeMenu() {
        if (mOpenMenu != null) {
            // Clearing the reference after scrolling makes a second closeMenu call a no-op.
            mOpenMenu.smoothScrollTo(0, 0);
            mOpenMenu = null;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_system_msg, parent, false);
        return new MsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        SystemMsgInfo.ObjBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // A createDate of 0 or less is treated as missing and shows blank text rather than a
        // formatted epoch time.
        holder.tvDate.setText(bean.getCreateDate() > 0 ? TimeUtil.getFormatedDateTime(bean.getCreateDate()) : "");
        // 阅读状态为空表示未读
        holder.viewUnread.setVisibility(TextUtils.isEmpty(bean.getReadState()) ? View.VISIBLE : View.INVISIBLE);
        // 复用的行先收起
        if (mOpenMenu == holder.scrollView) {
            // Dropping the reference keeps mOpenMenu from pointing at a row that now shows another
            // message.
            mOpenMenu = null;
        }
        // scrollTo rather than smoothScrollTo, so the rebound row appears closed at once instead
        // of sliding shut.
        holder.scrollView.scrollTo(0, 0);
    }

    public class MsgViewHolder extends RecyclerView.ViewHolder {
        HorizontalScrollView scrollView;
        LinearLayout llContent;
        View viewUnread;
        TextView tvTitle;
        TextView tvDate;
        TextView tvDelete;

        MsgViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be the HorizontalScrollView, or this cast fails.
            scrollView = (HorizontalScrollView) itemView;
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            viewUnread = itemView.findViewById(R.id.view_unread);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_msg_date);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);

            // 内容区占满一屏，删除按钮在屏幕外，左滑才能看到
            ViewGroup.LayoutParams lp = llContent.getLayoutParams();
            // Example: on a 1080-pixel-wide screen the content is 1080 px wide. With a list that
            // spans the screen, the row can then scroll by exactly the delete button's width.
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
            llContent.setLayoutParams(lp);

            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false for down and move lets HorizontalScrollView drag the row
                    // itself; only the release is taken over.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // 滑动另一行时先收起已展开的行
                            if (mOpenMenu != null && mOpenMenu != scrollView) {
                                closeMenu();
                            }
                            return false;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // 结束拖动（不惯性滚动），再按滑动距离决定展开还是收起
                            MotionEvent cancel = MotionEvent.obtain(event);
                            // Feeding the scroll view a copy of the release as a cancel ends its
                            // drag without the fling a real up event would start, so the snap
                            // below decides the final position. The copy is recycled because
                            // obtain takes it from a pool.
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            scrollView.onTouchEvent(cancel);
                            cancel.recycle();
                            int deleteWidth = tvDelete.getWidth();
                            // Example: with an 80 px delete button, releasing at scrollX 40 or
                            // more snaps open to 80, while 39 snaps back to 0. A button not yet
                            // laid out (width 0) always closes.
                            if (deleteWidth > 0 && scrollView.getScrollX() >= deleteWidth / 2) {
                                scrollView.smoothScrollTo(deleteWidth, 0);
                                mOpenMenu = scrollView;
                            } else {
                                scrollView.smoothScrollTo(0, 0);
                                if (mOpenMenu == scrollView) {
                                    mOpenMenu = null;
                                }
                            }
                            // Returning true stops HorizontalScrollView's own handling of the
                            // release from running after the snap.
                            return true;
                        default:
                            return false;
                    }
                }
            });

            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 有展开的行时，点击只收起它
                    if (mOpenMenu != null) {
                        closeMenu();
                        return;
                    }
                    // getAdapterPosition gives the current position even after earlier removals,
                    // and gives NO_POSITION while the row is being removed, which is skipped.
                    int position = getAdapterPosition();
                    if (mIDeleteBtnClickListener != null && position != RecyclerView.NO_POSITION) {
                        mIDeleteBtnClickListener.onItemClick(v, position);
                    }
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the listener can pass it straight to
                    // getData and removeData.
                    int position = getAdapterPosition();
                    if (mIDeleteBtnClickListener != null && position != RecyclerView.NO_POSITION) {
                        mIDeleteBtnClickListener.onDeleteBtnCilck(v, position);
                    }
                }
            });
        }
    }

    /**
     * 行点击和删除按钮点击的回调
     */
    public interface IonSlidingViewClickListener {
        /**
         * A tap on the content area while no row is open.
         */
        void onItemClick(View view, int position);

        /**
         * A tap on the revealed delete button; the adapter does not remove the row itself.
         */
        void onDeleteBtnCilck(View view, int position);
    }
}
