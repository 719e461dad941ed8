/*
 * Builds the flight board address from the airport's lower-cased IATA code and the "flight_mode"
 * extra. The title depends only on whether a "Departures" extra is present.
 */
package com.torrilia.copenhagenairportguide.activity;

import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;

import java.util.Locale;

/**
 * The flight board of the airport in "extra_data" for the "flight_mode" extra ("arrivals" or
 * "departures").
 */
public class ArrivalsDeparturesActivity extends WebActivity {

    @Override
    protected String url() {
        AirportDetails airport = (AirportDetails) getIntent().getSerializableExtra("extra_data");
        // Example: IATA "CPH" with mode "departures" fills the format with "cph" and "departures".
        // Locale.US keeps the lower-casing independent of the device language.
        return getString(R.string.screen_url_flight_board, airport.getIATA().toLowerCase(Locale.US),
                getIntent().getStringExtra("flight_mode"));
    }

    @Override
    protected String screenTitle() {
        return getString(getIntent().hasExtra("Departures") ? R.string.screen_departures : R.string.screen_arrivals);
    }
}
