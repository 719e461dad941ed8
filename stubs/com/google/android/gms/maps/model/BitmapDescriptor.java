package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: names a marker image, either the default pin in a
 * hue or a drawable resource. Equal when they name the same image.
 */
public final class BitmapDescriptor {
    private final float hue;
    private final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && Float.compare(hue, ((BitmapDescriptor) o).hue) == 0
                && resourceId == ((BitmapDescriptor) o).resourceId;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(hue) + resourceId;
    }

    @Override
    public String toString() {
        return resourceId != 0 ? "resource " + resourceId : "default marker, hue " + hue;
    }
}
