/*
 * Connects a GroupActionFragment to the views in its layout. bind looks up the title, titil2 and
 * webview views by id in the source and casts each one into the target's field of the same name.
 * unbind sets those three fields back to null, so the fragment stops holding the views once they
 * are released.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class GroupActionFragment$$ViewBinder<T extends GroupActionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.titil2, "field 'titil2'");
    target.titil2 = finder.castView(view, R.id.titil2, "field 'titil2'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.titil2 = null;
    target.webview = null;
  }
}
