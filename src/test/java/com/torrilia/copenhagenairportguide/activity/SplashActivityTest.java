/*
 * Tests the splash screen's timed hand-off to AirportDetailsActivity, and what happens when
 * interstitial-ad callbacks arrive after it has moved on or closed. Host.pass moves time forward,
 * measured from the uptime taken just before setUp builds the activity. next() gives the intent
 * the activity started, or null. The ad listener is read from the private mInterstitialAd field by
 * reflection and called by hand, because the ad stub never calls it.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static com.torrilia.copenhagenairportguide.Host.pass;
import static com.torrilia.copenhagenairportguide.activity.Callers.next;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ActivityController<SplashActivity> splash;
    private long created;

    @Before
    public void setUp() {
        // Taken before setup() so that the delay is counted from creation.
        created = SystemClock.uptimeMillis();
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void opensHomeAfterEightSecondsNotEarlier() {
        // Subtracting the time setup already used lands the clock on creation plus 7999 ms, one
        // short of the 8000 ms wait. For example, if setup used 30 ms, this passes 7969.
        pass(created + 7999 - SystemClock.uptimeMillis());
        assertNull(next());
        assertFalse(splash.get().isFinishing());
        // The last millisecond reaches 8000 ms, and only now is home started and the splash
        // finishing.
        pass(1);
        assertEquals(AirportDetailsActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    /**
     * Reads a private field of the activity by name; a renamed field throws NoSuchFieldException.
     */
    private static Object field(ActivityController<SplashActivity> splash, String name) throws Exception {
        Field field = SplashActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(splash.get());
    }

    private static AdListener ad(ActivityController<SplashActivity> splash) throws Exception {
        pass(0);
        return ((InterstitialAd) field(splash, "mInterstitialAd")).getAdListener();
    }

    @Test
    public void adAnswersAfterTheSplashMovedOnOrWasClosedOpenAndShowNothing() throws Exception {
        AdListener ad = ad(splash);
        pass(8000);
        assertNotNull(next());
        // Both a failure and a success answer arrive after the hand-off, and neither may start a
        // second intent.
        ad.onAdFailedToLoad(0);
        ad.onAdLoaded();
        assertNull(next());
        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).setup();
        ad = ad(closed);
        // Pausing and stopping closes this second splash before its ad answers; afterwards nothing
        // opens and isAdShowing stays false.
        closed.pause().stop();
        ad.onAdLoaded();
        assertNull(next());
        assertEquals(false, field(closed, "isAdShowing"));
    }

    @Test
    public void pauseFinishesWithoutOpeningHome() {
        splash.pause().stop();
        assertTrue(splash.get().isFinishing());
        // Even after the full 8000 ms, a splash that was paused starts nothing.
        pass(8000);
        assertNull(next());
    }
}
