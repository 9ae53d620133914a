/*
 * Fills the six views of a WarriorRankingAdapter ranking row: rank, avatar, name, company, step
 * and unit. bind looks up each id in the source and casts it into its field; unbind sets all six
 * to null. Compared with the team ranking row, it adds tv_unit, which the adapter fills with a
 * count word. The row layout must therefore contain all six ids.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class WarriorRankingAdapter$RankingViewHolder$$ViewBinder<T extends WarriorRankingAdapter.RankingViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required. A missing id or mismatched view type ends the bind with an
        // error naming the quoted field.
        view = finder.findRequiredView(source, R.id.tv_ranking, "field 'mTvRanking'");
        target.mTvRanking = finder.castView(view, R.id.tv_ranking, "field 'mTvRanking'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_compony, "field 'mTvCompony'");
        target.mTvCompony = finder.castView(view, R.id.tv_compony, "field 'mTvCompony'");
        view = finder.findRequiredView(source, R.id.tv_step, "field 'mTvStep'");
        target.mTvStep = finder.castView(view, R.id.tv_step, "field 'mTvStep'");
        // tv_unit is the sixth view bound here, and the adapter writes into it on every bind.
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'tv_unit'");
        target.tv_unit = finder.castView(view, R.id.tv_unit, "field 'tv_unit'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind, so the holder holds no view references after unbinding.
        target.mTvRanking = null;
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvCompony = null;
        target.mTvStep = null;
        target.tv_unit = null;
    }
}
