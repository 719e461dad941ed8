package com.torrilia.copenhagenairportguide.activity;

import com.torrilia.copenhagenairportguide.R;

/**
 * Shows the page of the "URL" extra, titled by the "Airport" or "Wikipedia" extra when given.
 */
public class GoogleSearchActivity extends WebActivity {

    @Override
    protected String url() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    protected String screenTitle() {
        String title = getIntent().getStringExtra("Airport");
        if (title == null)
            title = getIntent().getStringExtra("Wikipedia");
        return title != null ? title : getString(R.string.screen_web_title);
    }
}
