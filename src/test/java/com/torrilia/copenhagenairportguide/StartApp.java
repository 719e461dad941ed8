package com.torrilia.copenhagenairportguide;

import android.content.Intent;
import android.widget.TextView;

import com.torrilia.copenhagenairportguide.activity.AirportDetailsActivity;
import com.torrilia.copenhagenairportguide.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as the Android host: launches the splash, lets it run out
 * into the home screen and prints what the home screen shows. Not a test (run it as the README
 * says).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.initWorkManager();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.pass(8000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AirportDetailsActivity home = Robolectric.buildActivity(AirportDetailsActivity.class, next).setup().get();
        Host.awaitLookup(home);
        Host.pass(1500);
        System.out.println("Home screen (" + next.getComponent().getShortClassName() + "):");
        for (int id : new int[]{R.id.airport_name, R.id.iata, R.id.icao, R.id.country, R.id.altitude})
            System.out.println("  " + home.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) home.findViewById(id)).getText());
    }
}
