package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptorFactory: makes the marker images the app uses. */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(0, resourceId);
    }
}
