/*
 * Fills the footer holder of UnitMemberAdapter. bind finds the load_more view in the source and
 * casts it into loadMore, and unbind clears that field again.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class UnitMemberAdapter$LoadMoreViewHolder$$ViewBinder<T extends UnitMemberAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both calls fail, naming the quoted field, if load_more is missing or is not a compatible
        // view.
        view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
        target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
    }

    @Override
    public void unbind(T target) {
        target.loadMore = null;
    }
}
