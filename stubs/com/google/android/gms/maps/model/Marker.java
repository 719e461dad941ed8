package com.google.android.gms.maps.model;

import java.util.Collection;

/** Stand-in for Google Maps' Marker: a marker placed on a GoogleMap, with its info-window state. */
public final class Marker {
    private final String id;
    private final String title;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Collection<Marker> map;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; map is that map's marker collection, which remove() leaves. */
    public Marker(String id, MarkerOptions options, Collection<Marker> map) {
        this.id = id;
        this.title = options.getTitle();
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.map = map;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
        infoWindowShown = false;
    }
}
