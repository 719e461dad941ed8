package com.torrilia.copenhagenairportguide.model;

import java.util.List;

/**
 * The short airport list of the asset airport_light.json, read with Gson: enough to search, list
 * and place an airport; the full record is looked up in the database by its IATA code.
 */
public class AirportDetailsLight {

    private List<AirportLight> airports;

    public List<AirportLight> getAirports() {
        return airports;
    }

    public static class AirportLight {

        private String IATA;
        private String name;
        private String cou;
        private double lat;
        private double lng;

        public String getIATA() {
            return IATA;
        }

        public String getName() {
            return name;
        }

        public String getCou() {
            return cou;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
