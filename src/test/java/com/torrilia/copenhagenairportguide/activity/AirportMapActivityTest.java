/*
 * Robolectric tests for the airport map screen, built on the static helpers in
 * FavoriteActivityTest. Before each test the device gets a location fix and a copy of the bundled
 * database; open then builds the activity and fetches its GoogleMap. choose taps a marker and
 * picks a dialog entry. The tests then check the markers, the camera, toasts, the favourites list
 * and the screen started with the chosen airport.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.torrilia.copenhagenairportguide.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.torrilia.copenhagenairportguide.activity.FavoriteActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirportMapActivityTest {
    /**
     * The fix given to the device, so a camera target equal to it shows that the map centred on
     * the user.
     */
    private static final LatLng HERE = new LatLng(55.676, 12.568);
    private AirportMapActivity a;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        // Runs before open, so permission is granted and the database file exists when the
        // activity starts; the no-location test revokes the grant afterwards.
        setUpDevice(HERE.latitude, HERE.longitude);
    }

    private void open() {
        // Every test calls this before choose, which uses the map field set here.
        a = Robolectric.buildActivity(AirportMapActivity.class).setup().get();
        map = map(a);
    }

    /** Taps the airport's marker and picks a choice: 0 open, 1 add to favourites. */
    private void choose(String name, int choice) throws Exception {
        // Picks the marker at the title's index, which relies on titles keeping getMarkers' order;
        // an unknown name gives index -1 and get throws.
        map.clickMarker(map.getMarkers().get(titles(map).indexOf(name)));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = d.getListView().getAdapter();
        assertEquals("Open, Add to favourites", items.getItem(0) + ", " + items.getItem(1));
        d.getListView().performItemClick(null, choice, choice);
        // Add ends in a toast and open ends in a started screen, so waiting for either lets the
        // background work land on the main thread before the test asserts.
        Host.awaitMain(() -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(app()).peekNextStartedActivity() != null);
    }

    @Test
    public void airportAddedOnTheMapIsListedInFavorites() throws Exception {
        open();
        assertEquals(8, titles(map).size());
        assertEquals("Frankfurt Airport", titles(map).get(7));
        assertEquals(HERE, map.getCameraPosition().target);
        assertEquals(4f, map.getCameraPosition().zoom, 0);
        // Choice 1 is "Add to favourites".
        choose("Billund Airport", 1);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

        // A fresh favourites screen reads the same database, so its first row shows the airport
        // just added.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals("Billund Airport", text(row(favorites, R.id.rv_favorite, 0), R.id.tv_name));
    }

    @Test
    public void openHandsTheFullRecordToTheHomeScreen() throws Exception {
        open();
        choose("Oslo Airport, Gardermoen", 0);
        assertEquals("ENGM", handedHome().getICAO());
    }

    @Test
    public void withoutLocationItCentresOnTheFirstAirportUntilGranted() {
        shadowOf(app()).denyPermissions(FINE);
        open();
        // Without permission the camera goes to these fixed coordinates, the same ones the
        // Copenhagen favourite uses in FavoriteActivityTest.
        assertEquals(new LatLng(55.617917, 12.655972), map.getCameraPosition().target);
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(FINE);
        // Calls the callback directly with result 0, which is PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(4, FINE, new int[]{0});
        assertEquals(HERE, map.getCameraPosition().target);
    }
}
