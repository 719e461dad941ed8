package com.torrilia.copenhagenairportguide.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A wifi hotspot of the "wifilocation" and "wifimap" database nodes: airport code, name, wifi
 * password and position.
 */
public class WifiModel implements ClusterItem {

    private String cod;
    private String nam;
    private String pas;
    private double lat;
    private double lng;

    public String getCod() {
        return cod;
    }

    public String getNam() {
        return nam;
    }

    public String getPas() {
        return pas;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }
}
