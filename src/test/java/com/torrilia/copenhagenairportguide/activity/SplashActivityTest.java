package com.torrilia.copenhagenairportguide.activity;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.torrilia.copenhagenairportguide.Host.pass;
import static com.torrilia.copenhagenairportguide.activity.Callers.next;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ActivityController<SplashActivity> splash;
    private long created;

    @Before
    public void setUp() {
        created = SystemClock.uptimeMillis();
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void opensHomeAfterEightSecondsNotEarlier() {
        pass(created + 7999 - SystemClock.uptimeMillis());
        assertNull(next());
        assertFalse(splash.get().isFinishing());
        pass(1);
        assertEquals(AirportDetailsActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void pauseFinishesWithoutOpeningHome() {
        splash.pause().stop();
        assertTrue(splash.get().isFinishing());
        pass(8000);
        assertNull(next());
    }
}
