package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings (a renderer, not available here): nothing to show. */
public final class UiSettings {
    UiSettings() {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
