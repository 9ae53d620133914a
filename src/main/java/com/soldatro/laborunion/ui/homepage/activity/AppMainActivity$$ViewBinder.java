/*
 * Resolves the fragment container frame and the tab radio group of an AppMainActivity by id into
 * its fields, failing if either id is missing from the layout. On unbind it sets both fields back
 * to null so the activity no longer holds the views.
 */
package com.soldatro.laborunion.ui.homepage.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.soldatro.laborunion.R;

public class AppMainActivity$$ViewBinder<T extends com.soldatro.laborunion.ui.homepage.activity.AppMainActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.container, "field 'container'");
		target.container = finder.castView(view, R.id.container, "field 'container'");
		view = finder.findRequiredView(source, R.id.rg_tab, "field 'rgTab'");
		target.rgTab = finder.castView(view, R.id.rg_tab, "field 'rgTab'");
	}

	@Override
	public void unbind(T target) {
		target.container = null;
		target.rgTab = null;
	}
}
