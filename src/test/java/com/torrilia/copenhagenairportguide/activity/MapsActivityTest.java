/*
 * Robolectric tests that start MapsActivity with an airport extra and check what it does to the
 * stubbed GoogleMap: camera target and zoom, markers, the action-bar title and the map-type menu.
 * The open helper first places the device, then builds the activity with the extras the home
 * screen passes and gets its map through map(a). Each test then reads the result back from that
 * map.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.*;
import com.torrilia.copenhagenairportguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static com.torrilia.copenhagenairportguide.activity.FavoriteActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /**
     * The stub's LatLng equality compares exact doubles, so these numbers must match the latitude
     * and longitude strings in the extra for the camera and marker checks to pass.
     */
    private static final LatLng CPH = new LatLng(55.617917, 12.655972);
    private MapsActivity a;
    private GoogleMap map;

    /** As the home screen's airport map and navigate buttons start it. */
    private void open(boolean airportMap, String titleExtra, String title) throws Exception {
        // The device is placed away from the airport, so the camera assertion at the end shows
        // that the map centres on the airport and not on the device.
        setUpDevice(55.676, 12.568);
        a = Robolectric.buildActivity(MapsActivity.class, new Intent(app(), MapsActivity.class)
                .putExtra("extra_data", airport("CPH", "Copenhagen Airport", "55.617917", "12.655972"))
                .putExtra("airport_map", airportMap).putExtra(titleExtra, title)).setup().get();
        map = map(a);
        assertEquals(CPH, map.getCameraPosition().target);
    }

    @Test
    public void mapTypeMenuBeforeTheMapHasLoadedDoesNothing() {
        // Unlike open, this never calls setUpDevice or map(a), so the menu clicks below meet an
        // activity that was never handed a map by the test. Passing means neither click threw or
        // finished the activity.
        a = Robolectric.buildActivity(MapsActivity.class, new Intent(app(), MapsActivity.class)
                .putExtra("extra_data", airport("CPH", "Copenhagen Airport", "55.617917", "12.655972"))).setup().get();
        shadowOf(a).clickMenuItem(R.id.satellite);
        shadowOf(a).clickMenuItem(R.id.normal);
        assertFalse(a.isFinishing());
    }

    @Test
    public void navigateShowsARedMarkerTitledWithTheNameAtZoom11() throws Exception {
        open(false, "NavigateToAirport", "Navigate to airport");
        // In navigate mode the title is the extra's text exactly as passed.
        assertEquals("Navigate to airport", a.getSupportActionBar().getTitle());
        Marker marker = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Copenhagen Airport", marker.getTitle());
        assertEquals(CPH, marker.getPosition());
        // The stub's BitmapDescriptor equality compares hue and resource id, so this asks for a
        // default pin with hue 0 and no drawable.
        assertEquals(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED), marker.getIcon());
        // A delta of 0 demands exactly 11, not a nearby zoom.
        assertEquals(11f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void airportMapHasNoMarkerAtZoom18AndMenuSwitchesMapType() throws Exception {
        open(true, "AirportMap", "Airport Map");
        // The expected "Airport map" differs in case from the passed "Airport Map", so in
        // airport-map mode the title does not come from that extra verbatim.
        assertEquals("Airport map", a.getSupportActionBar().getTitle());
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(18f, map.getCameraPosition().zoom, 0);
        shadowOf(a).clickMenuItem(R.id.satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // Switching back proves the menu sets the type each time rather than toggling once.
        shadowOf(a).clickMenuItem(R.id.normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }
}
