/*
 * Robolectric tests for the favourites list, plus static helpers that the map and info screen
 * tests import. setUp grants location, sets a fixed fix, copies the bundled database, stores two
 * favourites through DatabaseHelper and only then builds the activity. The tests check the row
 * text and distance, the timing of opening a tapped favourite, removal down to the empty view, and
 * the row shown when there is no fix.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.app.*;
import android.content.*;
import android.location.*;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import com.torrilia.copenhagenairportguide.*;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.utils.DatabaseHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    /**
     * A one-element array because the permission APIs take arrays.
     */
    static final String[] FINE = {android.Manifest.permission.ACCESS_FINE_LOCATION};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Location granted and known; the bundled database copied, as the home screen does. */
    static void setUpDevice(double lat, double lng) throws Exception {
        shadowOf(app()).grantPermissions(FINE);
        ShadowLocationManager lm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // mkdirs because the databases folder may not exist yet; Files.copy without options fails
        // if the target file is already there.
        File db = app().getDatabasePath("airport_db.db");
        db.getParentFile().mkdirs();
        try (InputStream in = app().getAssets().open("airport_db.db")) {
            Files.copy(in, db.toPath());
        }
    }

    static GoogleMap map(FragmentActivity a) {
        // A one-element array lets the lambda store the map; idling the main looper runs the
        // getMapAsync callback, without which map[0] would still be null.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers())
            titles.add(m.getTitle());
        return titles;
    }

    static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Measures and lays out at 1000 by 2000 so the RecyclerView binds its holders; without
        // layout findViewHolderForAdapterPosition returns null, and so it does for rows that fall
        // below 2000 pixels.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Then runs the main looper, where dialogs answer and ButterKnife re-enables clicks. */
    static void click(View v) {
        // performClick returns true only when a click listener handled the tap.
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent started(Class<?> screen) {
        Intent next = next();
        // With no started screen, next() is null and this line throws.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The airport handed to the home screen: "extra_data", with "intentExtra" false. */
    static AirportDetails handedHome() {
        Intent home = started(AirportDetailsActivity.class);
        // The default is true, so a missing extra fails the check.
        assertFalse(home.getBooleanExtra("intentExtra", true));
        return (AirportDetails) home.getSerializableExtra("extra_data");
    }

    static AirportDetails airport(String iata, String name, String lat, String lng) {
        // Stores no ICAO code, yet the tests expect "EKBI" for Billund once it is opened, so
        // opening must yield the full record with the ICAO code.
        return new AirportDetails(iata, null, name, "Denmark", lat, lng, null, null, null, null);
    }

    private FavoriteActivity a;

    @Before
    public void setUp() throws Exception {
        setUpDevice(55.676, 12.568);
        // try-with-resources closes the helper before the activity opens its own connection.
        try (DatabaseHelper db = new DatabaseHelper(app())) {
            db.addToFavorite(airport("BLL", "Billund Airport", "55.740322", "9.151778"));
            db.addToFavorite(airport("CPH", "Copenhagen Airport", "55.617917", "12.655972"));
        }
        a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
    }

    @Test
    public void listsWithDistanceAndOpensTheTappedOneAfter2s() throws Exception {
        View row = row(a, R.id.rv_favorite, 0);
        // Billund sorts first, and its distance from 55.676, 12.568 shows as 214.8 km.
        assertEquals("Billund Airport BLL Denmark 214.8 km", text(row, R.id.tv_name) + " " + text(row, R.id.tv_code)
                + " " + text(row, R.id.tv_country) + " " + text(row, R.id.tv_distance));
        Host.awaitLookup(a);
        click(row);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        // After one second nothing has started; after the second one the home screen has the
        // airport.
        Host.pass(1000);
        assertNull(next());
        Host.pass(1000);
        assertEquals("EKBI", handedHome().getICAO());
        // While the test holds Host.databaseLock, the tap starts nothing even after 3000 ms; only
        // after the lock is released and awaitLookup returns does the screen open within 100 ms.
        synchronized (Host.databaseLock()) {
            a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
            click(row(a, R.id.rv_favorite, 0));
            Host.pass(3000);
            assertNull(next());
        }
        Host.awaitLookup(a);
        Host.pass(100);
        assertEquals("EKBI", handedHome().getICAO());
    }

    @Test
    public void heartRemovesDownToEmptyWhoseLetsGoOpensAirportMap() {
        // Removing Billund leaves Copenhagen as row 0.
        click(row(a, R.id.rv_favorite, 0).findViewById(R.id.iv_favorite));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        View left = row(a, R.id.rv_favorite, 0);
        assertEquals("CPH", text(left, R.id.tv_code));
        click(left.findViewById(R.id.iv_favorite));
        // Emptying the list shows the empty layout and clears the table.
        assertEquals(View.VISIBLE, a.noRecordLayout.getVisibility());
        assertTrue(new DatabaseHelper(app()).getFavoritesList().isEmpty());
        click(a.letsGoBtn);
        started(AirportMapActivity.class);
    }

    @Test
    public void withoutAFixNoDistanceIsShown() {
        // A null last known fix leaves the distance text empty.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals("", text(row(a, R.id.rv_favorite, 0), R.id.tv_distance));
    }
}
