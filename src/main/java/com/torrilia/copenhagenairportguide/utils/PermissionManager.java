package com.torrilia.copenhagenairportguide.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.torrilia.copenhagenairportguide.R;

/**
 * Checks and asks for fine location. Every request uses code 4, which the screens' result
 * handlers expect.
 */
public class PermissionManager {

    public static final int LOCATION_REQUEST_CODE = 4;

    private final Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForLocation() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when granted; else asks (the answer comes to the activity's onRequestPermissionsResult)
     * and returns false.
     */
    public boolean checkLocationPermission(Activity activity) {
        if (checkPermissionForLocation())
            return true;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        return false;
    }

    public void requestPermissionForLocation() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
    }

    /**
     * Once the system no longer asks, only the app's settings page can grant the permission.
     */
    public static void showDialogLocation(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_title)
                .setMessage(R.string.permission_settings_message)
                .setPositiveButton(R.string.settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
