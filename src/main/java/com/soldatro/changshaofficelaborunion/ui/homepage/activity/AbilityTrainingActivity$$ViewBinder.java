/*
 * Generated view binding for the training page: bind looks up the title text, the back button
 * container and the list by resource id and stores each in the activity's matching field, and
 * unbind clears those fields again.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;

public class AbilityTrainingActivity$$ViewBinder<T extends AbilityTrainingActivity>
          implements ButterKnife.ViewBinder<T> {
      /**
       * findRequiredView fails with the quoted field name when an id is absent from the inflated
       * layout, and castView converts the found view to the field's declared type.
       */
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            view = finder.findRequiredView(source, R.id.title, "field 'title'");
            target.title = finder.castView(view, R.id.title, "field 'title'");
            view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
            target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
            view = finder.findRequiredView(source, R.id.lv_ability, "field 'lvAbility'");
            target.lvAbility = finder.castView(view, R.id.lv_ability, "field 'lvAbility'");
      }

      @Override public void unbind(T target) {
            target.title = null;
            target.llBack = null;
            target.lvAbility = null;
      }
  }
