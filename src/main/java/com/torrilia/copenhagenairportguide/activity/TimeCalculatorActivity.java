package com.torrilia.copenhagenairportguide.activity;

import com.torrilia.copenhagenairportguide.R;

/** A world clock page to compare local times. */
public class TimeCalculatorActivity extends WebActivity {

    @Override
    protected String url() {
        return getString(R.string.screen_url_time_calculator);
    }

    @Override
    protected String screenTitle() {
        return getString(R.string.screen_time_calculator);
    }
}
