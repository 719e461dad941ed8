/*
 * Checks that each web screen is reached from home, through the drawer, the home buttons, or the
 * info screen in front of departures. Each must load the right URL under the right action-bar
 * title. assertPage reads the URL through url() and the title from the support action bar, and
 * open() gives the started activity of the class asked for. The last test starts offline and hands
 * its activity to assertRetryLoadsOnceOnline.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.app.Activity;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torrilia.copenhagenairportguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static com.torrilia.copenhagenairportguide.activity.Callers.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static void assertPage(AppCompatActivity a, String url, String title) {
        assertEquals(url, url(a));
        assertEquals(title, a.getSupportActionBar().getTitle());
    }

    @Test
    public void homeOpensComparisonTimeAndAirlinePages() {
        AirportDetailsActivity home = home();
        // Each row holds a drawer item id, a URL string resource and a title string resource; all
        // three items open ComparisonActivity, so one loop checks them.
        int[][] drawer = {{R.id.flight_comp, R.string.screen_url_flight_comparison, R.string.screen_flight_comparison},
                {R.id.hotel_comp, R.string.screen_url_hotel_comparison, R.string.screen_hotel_comparison},
                {R.id.missed_flight, R.string.screen_url_missed_flight, R.string.screen_missed_flight}};
        for (int[] d : drawer) {
            // Calling onNavigationItemSelected directly stands in for a tap in the drawer.
            home.onNavigationItemSelected(new RoboMenuItem(d[0]));
            assertPage(open(ComparisonActivity.class), home.getString(d[1]), home.getString(d[2]));
        }
        home.onNavigationItemSelected(new RoboMenuItem(R.id.time_calc));
        // The time calculator is also in the drawer, but it opens its own activity class and its
        // title is a literal.
        assertPage(open(TimeCalculatorActivity.class), home.getString(R.string.screen_url_time_calculator), "Time calculator");
        home.findViewById(R.id.airlines_info).performClick();
        assertPage(open(AirlineActivity.class), home.getString(R.string.screen_url_airlines), "Airlines");
    }

    @Test
    public void departuresThroughInfoShowBoardOfAirport() {
        home().findViewById(R.id.departures).performClick();
        // Departures pass through InfoActivity first; only the press on tv_allow moves on to the
        // board.
        open(InfoActivity.class).findViewById(R.id.tv_allow).performClick();
        assertPage(open(ArrivalsDeparturesActivity.class),
                "https://www.flightradar24.com/data/airports/cph/departures", "Departures");
    }

    @Test
    public void searchShowsUrlExtraTitledByExtra() {
        AirportDetailsActivity home = home();
        // CPH comes from the Callers static import; each row pairs a button id with the URL its
        // getter gives and the expected title.
        Object[][] buttons = {{R.id.wikipedia, CPH.getWik(), "Wikipedia"},
                {R.id.airport_website, CPH.getWeb(), "Airport website"}, {R.id.vip, CPH.getVip(), "Airport guide"}};
        for (Object[] b : buttons) {
            // The id sits in an Object array, so it is cast back to Integer before lookup.
            home.findViewById((Integer) b[0]).performClick();
            assertPage(open(GoogleSearchActivity.class), (String) b[1], (String) b[2]);
        }
    }

    @Test
    public void offlineShowsErrorAndRetryLoadsOnceOnline() {
        // The value network(null) returns is kept and later given to assertRetryLoadsOnceOnline as
        // the online state.
        NetworkInfo online = network(null);
        Activity a = Robolectric.buildActivity(TimeCalculatorActivity.class).setup().get();
        assertRetryLoadsOnceOnline(a, online, a.getString(R.string.screen_url_time_calculator));
    }
}
