/*
 * Looks up the activity's web view, toolbar and progress bar by id and stores them in its fields
 * on construction, then clears those fields once in unbind.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.copenhagenairportguide.R;

/**
 * Binds FlightRadarActivity's web view, toolbar and progress bar. No click listeners are attached.
 */
public class FlightRadarActivity_ViewBinding implements Unbinder {
  private FlightRadarActivity target;

  @UiThread
  public FlightRadarActivity_ViewBinding(FlightRadarActivity target) {
    // Views are searched from the window's decor view, so the activity's content must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightRadarActivity_ViewBinding(FlightRadarActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted string names
    // the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightRadarActivity target = this.target;
    // Because target is set to null below, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
