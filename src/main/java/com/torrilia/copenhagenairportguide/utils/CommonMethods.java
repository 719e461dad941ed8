/*
 * Shows and hides a single app-wide "loading" progress dialog. The dialog is tracked in a static
 * field, so every call works on the same dialog whichever screen started it. Each show first hides
 * any dialog still up.
 */
package com.torrilia.copenhagenairportguide.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.torrilia.copenhagenairportguide.R;

/**
 * The one progress dialog that screens show while they load.
 */
public class CommonMethods {

    private static ProgressDialog progressDialog;

    public static void showProgress(Context context) {
        // Dismisses any earlier dialog before replacing the field, so the field never loses track
        // of a dialog that is still showing.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it with back; only hideProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** The same dialog, its spinner in the app's blue. */
    public static void showBlueProgress(Context context) {
        showProgress(context);
        // Looked up after show(), because the dialog builds its views only when it is shown. The
        // null check covers a layout without the standard progress id.
        ProgressBar bar = progressDialog.findViewById(android.R.id.progress);
        if (bar != null)
            bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared even when the dialog was not showing, so a second hide does nothing and the old
        // context is no longer held.
        progressDialog = null;
    }
}
