package com.torrilia.copenhagenairportguide;

import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;

/**
 * App-wide switches and settings.
 */
public class Config {

    public static final boolean SHOW_INTERSTITIAL = true;

    /** Preference key of the weather service address; its two %s take latitude and longitude. */
    private static final String WEATHER_URL = "weather_url";

    public static String getWeatherUrl() {
        String url = SharedPrefUtil.getInstance().getString(WEATHER_URL);
        return url.isEmpty() ? App.getInstance().getString(R.string.weather_url) : url;
    }
}
