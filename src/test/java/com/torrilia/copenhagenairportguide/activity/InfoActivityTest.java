/*
 * Robolectric tests for the info screen, started with an airport under "extra_data" and a key
 * under "intentExtra". For "arrival", its button stores showInfo as false and opens the arrivals
 * board with the airport. Other keys first ask for location with request code 4. Once it is
 * granted, the screen opens the named screen or just finishes. A denial leads to a rationale
 * dialog that asks again, or, when no rationale is due, to a dialog that opens the app's system
 * settings.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.torrilia.copenhagenairportguide.activity.FavoriteActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    /** As the home screen's arrivals button starts it, or another caller with its key. */
    private InfoActivity open(String key) {
        // The "intentExtra" key alone decides which path the screen takes.
        return Robolectric.buildActivity(InfoActivity.class, new Intent(app(), InfoActivity.class)
                .putExtra("extra_data", airport("CPH", "Copenhagen Airport", "55.6", "12.6"))
                .putExtra("intentExtra", key)).setup().get();
    }

    private void answer(InfoActivity a, int result) {
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        a.onRequestPermissionsResult(4, FINE, new int[]{result});
    }

    /** Checks the latest dialog's message and taps its positive button. */
    private void confirm(int message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(message), text(d.getWindow().getDecorView(), android.R.id.message));
        // button1 is the dialog's positive button; click also idles the looper so the dialog's
        // answer runs.
        click(d.findViewById(android.R.id.button1));
    }

    @Test
    public void arrivalLetsGoStoresShowInfoFalseAndOpensTheBoard() {
        InfoActivity a = open("arrival");
        // The arrival path hides Skip and changes the button text.
        assertEquals(View.GONE, a.tvSkip.getVisibility());
        assertEquals("Let's go", a.tvAllow.getText().toString());
        assertEquals(R.drawable.main_en, shadowOf(a.ivInfo.getDrawable()).getCreatedFromResId());
        click(a.tvAllow);
        // The default true means only a stored false passes.
        assertFalse(SharedPrefUtil.getInstance().getBoolean("showInfo", true));
        Intent board = started(ArrivalsDeparturesActivity.class);
        assertEquals("arrivals", board.getStringExtra("flight_mode"));
        assertEquals("CPH", ((AirportDetails) board.getSerializableExtra("extra_data")).getIATA());
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherKeysWaitForLocationThenOpenTheNamedScreenOrClose() {
        InfoActivity a = open("unknown");
        // An unknown key finishes without starting anything once the permission is granted.
        answer(a, 0);
        assertTrue(a.isFinishing());
        a = open("wifiMapActivity");
        // Tapping the image before permission only shows a toast.
        click(a.ivInfo);
        assertEquals(app().getString(R.string.permission_required_message), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        click(a.tvAllow);
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestCode);
        // Once granted, "wifiMapActivity" opens the Wi-Fi map and the info screen finishes.
        answer(a, 0);
        started(WifiMapActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void denialShowsRationaleThatAsksAgainThenNeverAskShowsSettings() {
        InfoActivity a = open("favorite_activity");
        click(a.tvAllow);
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        // With a rationale due, the denial brings the rationale dialog, and confirming it makes a
        // new request.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], true);
        answer(a, -1);
        confirm(R.string.permission_required_message);
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestCode);

        // With no rationale due, the denial shows the settings dialog, and confirming it opens
        // this app's details page.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], false);
        answer(a, -1);
        confirm(R.string.permission_settings_message);
        Intent page = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + app().getPackageName(), page.getDataString());
    }
}
