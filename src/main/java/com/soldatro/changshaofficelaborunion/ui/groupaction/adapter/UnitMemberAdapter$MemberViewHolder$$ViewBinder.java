/*
 * Fills the four views of a UnitMemberAdapter member row: avatar, name, step and integral. bind
 * looks up each id in the source, casts it and stores it in the field named in the quoted
 * description. unbind nulls the same four fields so the holder no longer refers to the row.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class UnitMemberAdapter$MemberViewHolder$$ViewBinder<T extends UnitMemberAdapter.MemberViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so item_group_member must contain all four ids. A missing id
        // or a wrong view type stops the bind with an error naming the field.
        view = finder.findRequiredView(source, R.id.member_avatar, "field 'mMemberAvatar'");
        target.mMemberAvatar = finder.castView(view, R.id.member_avatar, "field 'mMemberAvatar'");
        view = finder.findRequiredView(source, R.id.member_name, "field 'mMemberName'");
        target.mMemberName = finder.castView(view, R.id.member_name, "field 'mMemberName'");
        view = finder.findRequiredView(source, R.id.member_step, "field 'mMemberStep'");
        target.mMemberStep = finder.castView(view, R.id.member_step, "field 'mMemberStep'");
        view = finder.findRequiredView(source, R.id.member_integral, "field 'memberIntegral'");
        target.memberIntegral = finder.castView(view, R.id.member_integral, "field 'memberIntegral'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the fields in the same order they were bound.
        target.mMemberAvatar = null;
        target.mMemberName = null;
        target.mMemberStep = null;
        target.memberIntegral = null;
    }
}
