/*
 * Sets the five view fields of ActivityMsgAdapter.MsgViewHolder from an item_activity_msg row and
 * nulls them on unbind. The holder's constructor triggers bind through ButterKnife.bind.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class ActivityMsgAdapter$MsgViewHolder$$ViewBinder<T extends ActivityMsgAdapter.MsgViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so the row layout must contain every id. castView casts to the
        // field's declared type, so msg_images must be a LinearLayout, because onBindViewHolder
        // adds image views to it.
        view = finder.findRequiredView(source, R.id.msg_avatar, "field 'mMsgAvatar'");
        target.mMsgAvatar = finder.castView(view, R.id.msg_avatar, "field 'mMsgAvatar'");
        view = finder.findRequiredView(source, R.id.msg_name, "field 'mMsgName'");
        target.mMsgName = finder.castView(view, R.id.msg_name, "field 'mMsgName'");
        view = finder.findRequiredView(source, R.id.msg_date, "field 'mMsgDate'");
        target.mMsgDate = finder.castView(view, R.id.msg_date, "field 'mMsgDate'");
        view = finder.findRequiredView(source, R.id.msg_content, "field 'mMsgContent'");
        target.mMsgContent = finder.castView(view, R.id.msg_content, "field 'mMsgContent'");
        view = finder.findRequiredView(source, R.id.msg_images, "field 'mMsgImages'");
        target.mMsgImages = finder.castView(view, R.id.msg_images, "field 'mMsgImages'");
    }

    @Override
    public void unbind(T target) {
        target.mMsgAvatar = null;
        target.mMsgName = null;
        target.mMsgDate = null;
        target.mMsgContent = null;
        target.mMsgImages = null;
    }
}
