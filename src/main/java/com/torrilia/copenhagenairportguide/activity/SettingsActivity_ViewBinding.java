/*
 * Looks up SettingsActivity's toolbar and three text views in the layout and stores them on its
 * fields, and unbind clears them again. No click listeners are wired, so unbind only nulls the
 * four fields and the target.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.copenhagenairportguide.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, so a
    // layout lacking any of these four fails as soon as binding runs.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    target.tvNotificationSettings = Utils.findRequiredViewAsType(source, R.id.notificationSettings, "field 'tvNotificationSettings'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'tvShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvVersion = null;
    target.tvNotificationSettings = null;
    target.tvShare = null;
  }
}
