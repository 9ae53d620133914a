/*
 * Binds the home fragment's layout views to its fields and sends clicks on eight of them to the
 * fragment's single onClick handler. bind looks up each id in source through the finder, casts the
 * view into the matching field, and for the clickable ones attaches a listener that forwards the
 * clicked view. unbind later sets all eleven fields back to null, and HomeFragment's network
 * callbacks check for that null to tell that the view is gone.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;
import com.jude.rollviewpager.RollPagerView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and castView fails if the view has
    // the wrong type; in both cases the description string names the field in the error.
    view = finder.findRequiredView(source, R.id.roll_head, "field 'rollHead'");
    target.rollHead = finder.castView(view, R.id.roll_head, "field 'rollHead'");
    view = finder.findRequiredView(source, R.id.ll_under_work, "field 'llUnderWork' and method 'onClick'");
    target.llUnderWork = finder.castView(view, R.id.ll_under_work, "field 'llUnderWork'");
    // The listener passes the clicked view itself, so onClick can switch on its id; the debouncing
    // base class drops extra clicks that arrive before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_importent_news, "field 'llImportentNews' and method 'onClick'");
    target.llImportentNews = finder.castView(view, R.id.ll_importent_news, "field 'llImportentNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_study, "field 'llStudy' and method 'onClick'");
    target.llStudy = finder.castView(view, R.id.ll_study, "field 'llStudy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onClick'");
    target.llService = finder.castView(view, R.id.ll_service, "field 'llService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The news list gets no click listener here; its item clicks are set in HomeFragment once the
    // news data arrives.
    view = finder.findRequiredView(source, R.id.rv_work_news, "field 'rvWorkNews'");
    target.rvWorkNews = finder.castView(view, R.id.rv_work_news, "field 'rvWorkNews'");
    view = finder.findRequiredView(source, R.id.employee_appeal, "field 'employeeAppeal' and method 'onClick'");
    target.employeeAppeal = finder.castView(view, R.id.employee_appeal, "field 'employeeAppeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field named changshaofficelaborunion is bound from R.id.labor_union, and onClick
    // switches on that id, not on the field name.
    view = finder.findRequiredView(source, R.id.labor_union, "field 'changshaofficelaborunion' and method 'onClick'");
    target.changshaofficelaborunion = finder.castView(view, R.id.labor_union, "field 'changshaofficelaborunion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.youth_team, "field 'youthTeam' and method 'onClick'");
    target.youthTeam = finder.castView(view, R.id.youth_team, "field 'youthTeam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.women_unite, "field 'womenUnite' and method 'onClick'");
    target.womenUnite = finder.castView(view, R.id.women_unite, "field 'womenUnite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound in bind is reset here, so code that runs after unbind must check for null
    // before touching a view.
    target.rollHead = null;
    target.llUnderWork = null;
    target.llImportentNews = null;
    target.llStudy = null;
    target.llService = null;
    target.rvWorkNews = null;
    target.employeeAppeal = null;
    target.changshaofficelaborunion = null;
    target.youthTeam = null;
    target.womenUnite = null;
    target.swipeRefreshLayout = null;
  }
}
