/*
 * Fills WifiMapActivity's progress bar field from a view tree and empties it on unbind. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.copenhagenairportguide.R;

/**
 * Binds WifiMapActivity's progress bar. No click listeners are attached.
 */
public class WifiMapActivity_ViewBinding implements Unbinder {
  private WifiMapActivity target;

  @UiThread
  public WifiMapActivity_ViewBinding(WifiMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiMapActivity_ViewBinding(WifiMapActivity target, View source) {
    this.target = target;

    // Throws if R.id.progress_bar is missing or is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiMapActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
