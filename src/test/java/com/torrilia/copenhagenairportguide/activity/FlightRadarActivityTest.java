/*
 * Robolectric tests for the flight radar web screen, using Callers for the home screen, started
 * intents, the loaded URL and the network. With a fix, the drawer item opens the radar at a URL
 * built from the location. The web view stays hidden while a page loads and shows again once a
 * script has been injected. The tests also cover the plain start page, offline retry and the menu.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.torrilia.copenhagenairportguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLocationManager;

import static android.location.LocationManager.GPS_PROVIDER;
import static com.torrilia.copenhagenairportguide.activity.Callers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightRadarActivityTest {

    /**
     * The page loaded when there is no permission or no fix; with a fix it gets "/lat,lng/5"
     * appended.
     */
    private static final String START = "https://www.flightradar24.com";
    private final Application app = RuntimeEnvironment.getApplication();

    private FlightRadarActivity radar() {
        return Robolectric.buildActivity(FlightRadarActivity.class).setup().get();
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void drawerOpensRadarCentredOnLocationThenInjectsScripts() {
        grant();
        Location here = new Location(GPS_PROVIDER);
        here.setLatitude(55.618);
        here.setLongitude(12.656);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The provider is enabled and given a last fix, so the radar finds a location.
        lm.setProviderEnabled(GPS_PROVIDER, true);
        lm.setLastKnownLocation(GPS_PROVIDER, here);
        // home() builds the details screen for CPH; selecting the drawer item starts the radar,
        // and open checks that intent and builds the screen from it.
        home().onNavigationItemSelected(new RoboMenuItem(R.id.flight_radar));
        FlightRadarActivity a = open(FlightRadarActivity.class);
        // 55.618 and 12.656 show as 55.62 and 12.66, so the URL keeps two decimals.
        assertEquals(START + "/55.62,12.66/5", url(a));
        WebView web = a.findViewById(R.id.webView);
        // The client callbacks are called by hand: onPageStarted hides the view, and
        // onPageFinished loads a javascript: URL and shows it again.
        web.getWebViewClient().onPageStarted(web, url(a), null);
        assertEquals(View.GONE, web.getVisibility());
        web.getWebViewClient().onPageFinished(web, url(a));
        assertTrue(url(a).startsWith("javascript:"));
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void startPageWithoutPermissionOrWithoutFix() {
        // Without permission, and then granted but with no fix set, both give the plain start
        // page.
        assertEquals(START, url(radar()));
        grant();
        assertEquals(START, url(radar()));
    }

    @Test
    public void offlineShowsErrorAndRetryLoadsOnceOnline() {
        // Goes offline and keeps the earlier online info, which the retry check restores.
        NetworkInfo online = network(null);
        assertRetryLoadsOnceOnline(radar(), online, START);
    }

    @Test
    public void refreshReloadsAndSettingsOpensSettings() {
        FlightRadarActivity a = radar();
        shadowOf(a).clickMenuItem(R.id.menuRefresh);
        // Refresh reloads the existing page once rather than loading a new URL.
        assertEquals(1, shadowOf((WebView) a.findViewById(R.id.webView)).getReloadInvocations());
        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }
}
