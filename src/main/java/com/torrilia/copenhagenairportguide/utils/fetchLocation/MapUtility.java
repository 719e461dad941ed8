package com.torrilia.copenhagenairportguide.utils.fetchLocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's position.
 */
public class MapUtility {

    /**
     * The newest last known location of any provider as {lat, lng}, or null when there is none or
     * location is not permitted.
     */
    public double[] getCurrentLatLong(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new double[]{best.getLatitude(), best.getLongitude()};
    }
}
