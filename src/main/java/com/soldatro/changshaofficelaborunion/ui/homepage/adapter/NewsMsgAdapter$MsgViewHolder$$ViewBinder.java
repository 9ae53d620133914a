/*
 * Binds the four views of a comment row from source by id into the holder's mMsgAvatar, mMsgName,
 * mMsgDate and mMsgContent fields; unbind nulls each of them.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class NewsMsgAdapter$MsgViewHolder$$ViewBinder<T extends NewsMsgAdapter.MsgViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking one of these ids fails at bind, naming the
        // quoted field in the error.
        view = finder.findRequiredView(source, R.id.msg_avatar, "field 'mMsgAvatar'");
        target.mMsgAvatar = finder.castView(view, R.id.msg_avatar, "field 'mMsgAvatar'");
        view = finder.findRequiredView(source, R.id.msg_name, "field 'mMsgName'");
        target.mMsgName = finder.castView(view, R.id.msg_name, "field 'mMsgName'");
        view = finder.findRequiredView(source, R.id.msg_date, "field 'mMsgDate'");
        target.mMsgDate = finder.castView(view, R.id.msg_date, "field 'mMsgDate'");
        view = finder.findRequiredView(source, R.id.msg_content, "field 'mMsgContent'");
        target.mMsgContent = finder.castView(view, R.id.msg_content, "field 'mMsgContent'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the holder from referencing the views after unbinding.
        target.mMsgAvatar = null;
        target.mMsgName = null;
        target.mMsgDate = null;
        target.mMsgContent = null;
    }
}
