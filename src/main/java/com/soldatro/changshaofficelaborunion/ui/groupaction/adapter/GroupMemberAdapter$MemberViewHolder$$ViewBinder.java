/*
 * Sets the avatar, name, step and points view fields of GroupMemberAdapter.MemberViewHolder from
 * an item_group_member row, and nulls those four fields on unbind.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class GroupMemberAdapter$MemberViewHolder$$ViewBinder<T extends GroupMemberAdapter.MemberViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so any layout used with this holder must contain all four ids.
        // The description strings name the field that is reported if an id is missing.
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
        target.mMemberAvatar = null;
        target.mMemberName = null;
        target.mMemberStep = null;
        target.memberIntegral = null;
    }
}
