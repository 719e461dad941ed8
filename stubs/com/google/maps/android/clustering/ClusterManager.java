package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-maps-utils' ClusterManager (needs the real map, not available here): keeps
 * the items and, on every camera change, replaces the markers it drew with one marker per item,
 * made by the renderer. It never groups items into clusters.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener {
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (T item : items) {
            markers.add(renderer.render(item));
        }
    }
}
