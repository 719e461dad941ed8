/*
 * Gson target for the weather service's JSON answer, filled by
 * ExampleRequest.parseNetworkResponse. Only the condition text and the integer temperature are
 * kept. Any other keys in the answer are ignored.
 */
package com.torrilia.copenhagenairportguide.response.weatherResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The weather service's answer: {"current_observation":{"condition":{"text":..,"temperature":..}}},
 * the temperature in degrees Celsius.
 */
public class WeatherResponse {

    @SerializedName("current_observation")
    private CurrentObservation currentObservation;

    public CurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public static class CurrentObservation {

        /**
         * Stays null when the answer has no "condition" object, and the same goes for the outer
         * field and "current_observation".
         */
        private Condition condition;

        public Condition getCondition() {
            return condition;
        }
    }

    public static class Condition {

        private String text;
        private int temperature;

        public String getText() {
            return text;
        }

        public int getTemperature() {
            return temperature;
        }
    }
}
