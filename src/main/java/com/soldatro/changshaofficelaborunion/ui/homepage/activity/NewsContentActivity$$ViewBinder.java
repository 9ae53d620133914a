/*
 * Wires the seven view fields of NewsContentActivity to views in its layout, then clears them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * type. The quoted field name is used only in the error raised when a required view is missing.
 * unbind nulls the same seven fields so the target no longer holds those views.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class NewsContentActivity$$ViewBinder<T extends NewsContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the activity calls ButterKnife.bind(this). Each pair of lines finds one view and
   * then casts it, reusing the one local variable. An id absent from the layout makes
   * findRequiredView throw at that field, so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_news_title, "field 'tvNewsTitle'");
    target.tvNewsTitle = finder.castView(view, R.id.tv_news_title, "field 'tvNewsTitle'");
    view = finder.findRequiredView(source, R.id.tv_news_source, "field 'tvNewsSource'");
    target.tvNewsSource = finder.castView(view, R.id.tv_news_source, "field 'tvNewsSource'");
    view = finder.findRequiredView(source, R.id.tv_news_data, "field 'tvNewsData'");
    target.tvNewsData = finder.castView(view, R.id.tv_news_data, "field 'tvNewsData'");
    view = finder.findRequiredView(source, R.id.tv_news_content, "field 'tvNewsContent'");
    target.tvNewsContent = finder.castView(view, R.id.tv_news_content, "field 'tvNewsContent'");
    view = finder.findRequiredView(source, R.id.iv_news, "field 'ivNews'");
    target.ivNews = finder.castView(view, R.id.iv_news, "field 'ivNews'");
    view = finder.findRequiredView(source, R.id.tv_news_summary, "field 'tvNewsSummary'");
    target.tvNewsSummary = finder.castView(view, R.id.tv_news_summary, "field 'tvNewsSummary'");
  }

  /**
   * Resets each field that bind assigned, in the same order, so the views can be released; the
   * fields read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvNewsTitle = null;
    target.tvNewsSource = null;
    target.tvNewsData = null;
    target.tvNewsContent = null;
    target.ivNews = null;
    target.tvNewsSummary = null;
  }
}
