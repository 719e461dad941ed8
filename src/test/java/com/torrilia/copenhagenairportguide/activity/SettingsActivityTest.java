/*
 * Robolectric tests of SettingsActivity: reaching it from the home screen's options menu, and the
 * intents fired by its notification and share buttons. click builds a fresh activity for each
 * press, and next() from Callers is read as the intent that press started.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.content.Intent;
import android.provider.Settings;

import com.torrilia.copenhagenairportguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static com.torrilia.copenhagenairportguide.activity.Callers.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Both the notification-settings extra and the store link are checked against this, so it must
     * equal the application id.
     */
    private static final String PKG = "com.torrilia.copenhagenairportguide";

    private void click(int id) {
        // setup() runs create, start and resume, so the views exist before the click.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(id).performClick();
    }

    @Test
    public void homeMenuOpensSettingsShowingVersion() {
        // Calling onOptionsItemSelected directly stands in for choosing Settings from the home
        // menu.
        home().onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        SettingsActivity s = open(SettingsActivity.class);
        assertEquals("Settings", s.getSupportActionBar().getTitle());
        assertEquals("Version 1.0", text(s.getWindow().getDecorView(), R.id.version));
    }

    @Test
    public void notificationSettingsOpenSystemPageOfThisApp() {
        click(R.id.notificationSettings);
        // The system page is identified by its action plus the package extra, not by a component.
        Intent i = next();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(PKG, i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void shareSendsStoreLinkThroughChooser() {
        click(R.id.share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser under EXTRA_INTENT, so it is unpacked
        // before its action and text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
