/*
 * Binds ServiceLifeActivity's thirteen view fields to their views and routes clicks on ten of them
 * to the activity's single onClick method, which branches on the view id. Each entry looks the
 * view up and casts it to the field type. Where the description also names a method, the entry
 * attaches a listener that forwards the clicked view. unbind nulls every field but leaves the
 * listeners on the views.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldatro.changshaofficelaborunion.R;

public class ServiceLifeActivity$$ViewBinder<T extends ServiceLifeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The description names both the field and onClick, so an error for a missing view points at
    // both bindings.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until
    // the main thread has run the re-enable it posts, so a quick double tap opens only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // target is the activity passed to bind; onClick tells the entries apart by p0's id, so
          // a forwarded view does something only if that switch has a case for its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.life_service_lay, "field 'lifeServiceLay' and method 'onClick'");
    target.lifeServiceLay = finder.castView(view, R.id.life_service_lay, "field 'lifeServiceLay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.life_service_medical, "field 'lifeServiceMedical' and method 'onClick'");
    target.lifeServiceMedical = finder.castView(view, R.id.life_service_medical, "field 'lifeServiceMedical'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.life_service_fitness, "field 'lifeServiceFitness' and method 'onClick'");
    target.lifeServiceFitness = finder.castView(view, R.id.life_service_fitness, "field 'lifeServiceFitness'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.life_service_beauty, "field 'lifeServiceBeauty' and method 'onClick'");
    target.lifeServiceBeauty = finder.castView(view, R.id.life_service_beauty, "field 'lifeServiceBeauty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.life_service_difficult, "field 'lifeServiceDifficult' and method 'onClick'");
    target.lifeServiceDifficult = finder.castView(view, R.id.life_service_difficult, "field 'lifeServiceDifficult'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Tourism is bound as a field only; no listener is set, so taps on it do nothing and onClick
    // never sees its id.
    view = finder.findRequiredView(source, R.id.life_service_tourism, "field 'lifeServiceTourism'");
    target.lifeServiceTourism = finder.castView(view, R.id.life_service_tourism, "field 'lifeServiceTourism'");
    view = finder.findRequiredView(source, R.id.life_service_heart, "field 'lifeServiceHeart' and method 'onClick'");
    target.lifeServiceHeart = finder.castView(view, R.id.life_service_heart, "field 'lifeServiceHeart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Carpooling likewise gets a field but no listener.
    view = finder.findRequiredView(source, R.id.life_service_carpooling, "field 'lifeServiceCarpooling'");
    target.lifeServiceCarpooling = finder.castView(view, R.id.life_service_carpooling, "field 'lifeServiceCarpooling'");
    view = finder.findRequiredView(source, R.id.life_service_housekeeping, "field 'lifeServiceHousekeeping' and method 'onClick'");
    target.lifeServiceHousekeeping = finder.castView(view, R.id.life_service_housekeeping, "field 'lifeServiceHousekeeping'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.life_service_illegal, "field 'lifeServiceIllegal' and method 'onClick'");
    target.lifeServiceIllegal = finder.castView(view, R.id.life_service_illegal, "field 'lifeServiceIllegal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Query is the last click target; onClick sends it to PowerQueryActivity.
    view = finder.findRequiredView(source, R.id.life_service_query, "field 'lifeServiceQuery' and method 'onClick'");
    target.lifeServiceQuery = finder.castView(view, R.id.life_service_query, "field 'lifeServiceQuery'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all thirteen fields so the activity stops referencing its views; listeners set in bind
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.llBack = null;
    target.lifeServiceLay = null;
    target.lifeServiceMedical = null;
    target.lifeServiceFitness = null;
    target.lifeServiceBeauty = null;
    target.lifeServiceDifficult = null;
    target.lifeServiceTourism = null;
    target.lifeServiceHeart = null;
    target.lifeServiceCarpooling = null;
    target.lifeServiceHousekeeping = null;
    target.lifeServiceIllegal = null;
    target.lifeServiceQuery = null;
  }
}
