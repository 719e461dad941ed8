package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Stand-in for android-maps-utils' DefaultClusterRenderer (needs the real map, not available
 * here): puts one marker per item on the map, letting subclasses dress it through the two hooks.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    /** Used by ClusterManager: adds the item's marker to the map and returns it. */
    public Marker render(T item) {
        MarkerOptions options = new MarkerOptions().position(item.getPosition());
        onBeforeClusterItemRendered(item, options);
        Marker marker = map.addMarker(options);
        onClusterItemRendered(item, marker);
        return marker;
    }
}
