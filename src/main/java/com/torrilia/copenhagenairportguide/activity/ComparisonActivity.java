/*
 * Maps the "extra" value to one of three page addresses and titles held in two parallel arrays.
 */
package com.torrilia.copenhagenairportguide.activity;

import com.torrilia.copenhagenairportguide.R;

/**
 * The int extra "extra" picks the page: 1 flight comparison, 2 hotel comparison, 3 missed-flight
 * help.
 */
public class ComparisonActivity extends WebActivity {

    private static final int[] URLS = {R.string.screen_url_flight_comparison, R.string.screen_url_hotel_comparison, R.string.screen_url_missed_flight};
    private static final int[] TITLES = {R.string.screen_flight_comparison, R.string.screen_hotel_comparison, R.string.screen_missed_flight};

    private int page() {
        // Turns 1–3 into indexes 0–2, and a missing extra counts as 1 (flight comparison). For
        // example, 2 gives index 1, the hotel comparison. A value outside 1–3 throws
        // ArrayIndexOutOfBoundsException in url() and screenTitle().
        return getIntent().getIntExtra("extra", 1) - 1;
    }

    @Override
    protected String url() {
        return getString(URLS[page()]);
    }

    @Override
    protected String screenTitle() {
        return getString(TITLES[page()]);
    }
}
