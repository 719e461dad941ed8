/*
 * Holds one airport's fields, all strings, set only by the constructor and read through getters.
 * Having no setters, a record doesn't change after it is built. Being Serializable lets it travel
 * as an Intent extra, as AirportMapActivity sends it.
 */
package com.torrilia.copenhagenairportguide.model;

import java.io.Serializable;

/**
 * One airport's full record, as stored in the bundled database and handed between screens as
 * "extra_data". Coordinates and altitude (in feet) are kept as text.
 */
public class AirportDetails implements Serializable {

    private String IATA;
    private String ICAO;
    private String name;
    private String cou;
    /**
     * FavoriteAdapter parses lat and lng with Double.parseDouble, so both must hold numeric text.
     */
    private String lat;
    private String lng;
    private String alt;
    private String vip;
    private String web;
    private String wik;

    /**
     * Arguments map to fields in order; swapping two strings still compiles.
     */
    public AirportDetails(String IATA, String ICAO, String name, String cou, String lat, String lng,
                          String alt, String vip, String web, String wik) {
        this.IATA = IATA;
        this.ICAO = ICAO;
        this.name = name;
        this.cou = cou;
        this.lat = lat;
        this.lng = lng;
        this.alt = alt;
        this.vip = vip;
        this.web = web;
        this.wik = wik;
    }

    public String getIATA() {
        return IATA;
    }

    public String getICAO() {
        return ICAO;
    }

    public String getName() {
        return name;
    }

    public String getCou() {
        return cou;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAlt() {
        return alt;
    }

    public String getVip() {
        return vip;
    }

    public String getWeb() {
        return web;
    }

    public String getWik() {
        return wik;
    }
}
