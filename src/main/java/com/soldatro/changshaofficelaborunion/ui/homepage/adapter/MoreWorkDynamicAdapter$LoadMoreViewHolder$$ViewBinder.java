/*
 * Binds the load-more row's view: bind finds the view with id load_more inside source, casts it
 * and stores it in the holder's loadMore field, and unbind sets that field back to null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class MoreWorkDynamicAdapter$LoadMoreViewHolder$$ViewBinder<T extends MoreWorkDynamicAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
        target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
    }

    @Override
    public void unbind(T target) {
        target.loadMore = null;
    }
}
