/*
 * Fills the five row views of a TeamRankingAdapter ranking holder. bind looks up each id in the
 * source and casts it into the matching field: rank, avatar, name, company and step. unbind nulls
 * the same five fields. Every lookup is required, so the row layout must contain all five ids.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class TeamRankingAdapter$RankingViewHolder$$ViewBinder<T extends TeamRankingAdapter.RankingViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair is a lookup then a cast. The quoted description names the field in the error
        // raised when the id is missing or has the wrong view type.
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
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views.
        target.mTvRanking = null;
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvCompony = null;
        target.mTvStep = null;
    }
}
