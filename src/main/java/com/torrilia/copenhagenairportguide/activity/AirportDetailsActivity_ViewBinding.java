/*
 * Fills AirportDetailsActivity's navigation view and toolbar fields from a view tree and empties
 * them again on unbind. The one-argument constructor searches the activity's whole window, so it
 * must run after the content view is set.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.copenhagenairportguide.R;

/**
 * Binds AirportDetailsActivity's drawer view and toolbar. No click listeners are attached.
 */
public class AirportDetailsActivity_ViewBinding implements Unbinder {
  private AirportDetailsActivity target;

  @UiThread
  public AirportDetailsActivity_ViewBinding(AirportDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirportDetailsActivity_ViewBinding(AirportDetailsActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, so the layout must hold both ids.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirportDetailsActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.toolbar = null;
  }
}
