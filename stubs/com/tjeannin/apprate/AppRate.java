/*
 * init counts launches and stores the first launch time, then shows the custom dialog once the
 * thresholds pass, no refusal is stored and a recorded crash is allowed; rating and refusing store
 * that refusal. The first init in the process installs the crash recorder.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for AppRate: counts launches, remembers the first launch, a crash and a "never ask"
 * answer in its own preferences, and shows the app's rating dialog once enough days and launches
 * have passed. The dialog's buttons rate (opens the store page, then never asks again), refuse
 * (never asks again) or postpone.
 */
public class AppRate {
    private static final String PREFS = "apprate_stand_in";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH = "first_launch_millis";
    private static final String NEVER = "never_ask";
    private static final String CRASHED = "app_crashed";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static boolean crashHandlerInstalled;

    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean showIfAppHasCrashed = true;
    private long minDaysUntilPrompt;
    private long minLaunchesUntilPrompt;
    private AlertDialog.Builder dialogBuilder;

    public AppRate(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public AppRate setShowIfAppHasCrashed(boolean show) {
        showIfAppHasCrashed = show;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long days) {
        minDaysUntilPrompt = days;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long launches) {
        minLaunchesUntilPrompt = launches;
        return this;
    }

    public AppRate setCustomDialog(AlertDialog.Builder builder) {
        dialogBuilder = builder;
        return this;
    }

    /** Counts this launch and shows the dialog when it is due. */
    public void init() {
        installCrashHandler();
        long now = System.currentTimeMillis();
        long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, now);
        prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).apply();

        boolean due = !prefs.getBoolean(NEVER, false)
                && launches >= minLaunchesUntilPrompt
                && now - firstLaunch >= minDaysUntilPrompt * DAY_MILLIS
                && (showIfAppHasCrashed || !prefs.getBoolean(CRASHED, false));
        if (due && dialogBuilder != null) {
            showDialog();
        }
    }

    private void showDialog() {
        final AlertDialog dialog = dialogBuilder.create();
        // show() comes first because AlertDialog.getButton returns null until the dialog is shown,
        // and setButton skips a null button.
        dialog.show();
        setButton(dialog, AlertDialog.BUTTON_POSITIVE, new Runnable() {
            @Override
            public void run() {
                Intent store = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    activity.startActivity(store);
                } catch (ActivityNotFoundException e) {
                    // no store app: nothing to open
                }
                prefs.edit().putBoolean(NEVER, true).apply();
            }
        });
        setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new Runnable() {
            @Override
            public void run() {
                prefs.edit().putBoolean(NEVER, true).apply();
            }
        });
        setButton(dialog, AlertDialog.BUTTON_NEUTRAL, null);
    }

    /** Gives the shown dialog's button AppRate's action (null: just close, ask again later). */
    private static void setButton(final AlertDialog dialog, int which, final Runnable action) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.run();
                }
                dialog.dismiss();
            }
        });
    }

    private void installCrashHandler() {
        synchronized (AppRate.class) {
            if (crashHandlerInstalled) {
                return;
            }
            crashHandlerInstalled = true;
        }
        final SharedPreferences crashPrefs =
                activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // commit() rather than apply() so the flag is written before the previous handler
                // may end the process.
                crashPrefs.edit().putBoolean(CRASHED, true).commit();
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
