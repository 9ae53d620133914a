/*
 * Looks up the title text, the back button row and the list view of an AbilityTrainingActivity by
 * id and stores them in its fields, then clears those fields on unbind. Each lookup is required,
 * so a layout lacking one of these ids makes bind fail with the quoted field name in the message.
 */
package com.soldatro.laborunion.ui.homepage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.laborunion.R;

public class AbilityTrainingActivity$$ViewBinder<T extends com.soldatro.laborunion.ui.homepage.activity.AbilityTrainingActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");
		view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
		target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
		view = finder.findRequiredView(source, R.id.lv_ability, "field 'lvAbility'");
		target.lvAbility = finder.castView(view, R.id.lv_ability, "field 'lvAbility'");
	}

	@Override
	public void unbind(T target) {
		target.title = null;
		target.llBack = null;
		target.lvAbility = null;
	}
}
