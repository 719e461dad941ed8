/*
 * Gives WebActivity the airlines page address and its toolbar title, both read from string
 * resources.
 */
package com.torrilia.copenhagenairportguide.activity;

import com.torrilia.copenhagenairportguide.R;

/** A list of airlines. */
public class AirlineActivity extends WebActivity {

    @Override
    protected String url() {
        return getString(R.string.screen_url_airlines);
    }

    @Override
    protected String screenTitle() {
        return getString(R.string.screen_airlines);
    }
}
