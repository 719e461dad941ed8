package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings (a renderer, not available here): keeps the flags only. */
public final class UiSettings {
    private boolean indoorLevelPickerEnabled;
    private boolean rotateGesturesEnabled;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPickerEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
