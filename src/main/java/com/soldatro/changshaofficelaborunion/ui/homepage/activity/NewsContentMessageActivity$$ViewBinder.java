/*
 * Binds twelve views from the news content layout into NewsContentMessageActivity's fields and
 * routes clicks on three of them to its single onClick method. bind must run after the layout is
 * inflated, and unbind clears the same twelve fields afterwards.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class NewsContentMessageActivity$$ViewBinder<T extends com.soldatro.changshaofficelaborunion.ui.homepage.activity.NewsContentMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes this description string when the id is
    // absent from the layout. So every one of the twelve ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    // castView uses the same id and description, so a view of the wrong type also fails with a
    // message that names the field.
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The clicked view is passed on, and the activity's onClick switches on its id. This is
        // why the three listeners can share one handler.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_news_title, "field 'tvNewsTitle'");
    target.tvNewsTitle = finder.castView(view, R.id.tv_news_title, "field 'tvNewsTitle'");
    view = finder.findRequiredView(source, R.id.tv_news_source, "field 'tvNewsSource'");
    target.tvNewsSource = finder.castView(view, R.id.tv_news_source, "field 'tvNewsSource'");
    view = finder.findRequiredView(source, R.id.tv_news_data, "field 'tvNewsData'");
    target.tvNewsData = finder.castView(view, R.id.tv_news_data, "field 'tvNewsData'");
    view = finder.findRequiredView(source, R.id.tv_news_content, "field 'tvNewsContent'");
    target.tvNewsContent = finder.castView(view, R.id.tv_news_content, "field 'tvNewsContent'");
    view = finder.findRequiredView(source, R.id.tv_news_summary, "field 'tvNewsSummary'");
    target.tvNewsSummary = finder.castView(view, R.id.tv_news_summary, "field 'tvNewsSummary'");
    view = finder.findRequiredView(source, R.id.ll_liuyanban, "field 'liuyan'");
    target.liuyan = finder.castView(view, R.id.ll_liuyanban, "field 'liuyan'");
    view = finder.findRequiredView(source, R.id.ll_xieliuyan, "field 'editLiuyan'");
    target.editLiuyan = finder.castView(view, R.id.ll_xieliuyan, "field 'editLiuyan'");
    view = finder.findRequiredView(source, R.id.rv_msg, "field 'mRvMsg'");
    target.mRvMsg = finder.castView(view, R.id.rv_msg, "field 'mRvMsg'");
    view = finder.findRequiredView(source, R.id.look_more_msg, "field 'mLookMoreMsg' and method 'onClick'");
    target.mLookMoreMsg = finder.castView(view, R.id.look_more_msg, "field 'mLookMoreMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msg_amount, "field 'mMsgAmount'");
    target.mMsgAmount = finder.castView(view, R.id.msg_amount, "field 'mMsgAmount'");
    view = finder.findRequiredView(source, R.id.write_msg, "field 'mWriteMsg' and method 'onClick'");
    target.mWriteMsg = finder.castView(view, R.id.write_msg, "field 'mWriteMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the target no longer references the views once it is
   * unbound.
   */
  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.tvNewsTitle = null;
    target.tvNewsSource = null;
    target.tvNewsData = null;
    target.tvNewsContent = null;
    target.tvNewsSummary = null;
    target.liuyan = null;
    target.editLiuyan = null;
    target.mRvMsg = null;
    target.mLookMoreMsg = null;
    target.mMsgAmount = null;
    target.mWriteMsg = null;
  }
}
