/*
 * Tests WifiMapActivity against a Firebase database filled in setUp. It covers the hotspot markers
 * on the stubbed map, the bottom sheet a marker tap opens, the review count, list and submit form,
 * and opening an airport from the sheet's title. Every test starts from an emptied database with
 * two hotspots written under both wifilocation and wifimap and three reviews, two of them for CPH.
 * tap clicks the marker titled with a code and moves Host's clock on by a second, and press clicks
 * a view inside the sheet.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.*;
import com.google.firebase.database.*;
import com.torrilia.copenhagenairportguide.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static com.torrilia.copenhagenairportguide.activity.FavoriteActivityTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WifiMapActivityTest {
    /**
     * Shared root reference; setUp clears it with setValue(null), so no data carries over between
     * tests.
     */
    private final DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    private WifiMapActivity a;
    private GoogleMap map;
    private View sheet;

    /**
     * pairs alternate key and value, so ("cod", "CPH", "nam", "X") becomes {cod=CPH, nam=X}; an
     * odd count throws on pairs[i + 1].
     */
    private void put(String path, Object... pairs) {
        Map<String, Object> node = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            node.put((String) pairs[i], pairs[i + 1]);
        db.child(path).setValue(node);
    }

    @Before
    public void setUp() throws Exception {
        // Cleared before the activity is built, so it only ever sees the data written below.
        db.setValue(null);
        setUpDevice(55.676, 12.568);
        // The same two hotspots go to both paths; a test later removes only wifimap/XYZ to reach
        // the not-available case.
        for (String where : new String[]{"wifilocation/", "wifimap/"}) {
            put(where + "CPH", "cod", "CPH", "nam", "Copenhagen Airport", "pas", "cph-free", "lat", 55.6, "lng", 12.6);
            put(where + "XYZ", "cod", "XYZ", "nam", "Nowhere Field", "pas", "xyz", "lat", 50, "lng", 10);
        }
        // Two of the three reviews name CPH, so CPH's count starts at 2.
        put("place_review/1700000000001", "id", "CPH", "comment", "Fast");
        put("place_review/1700000000002", "id", "AAL", "comment", "Slow");
        put("place_review/1700000000003", "id", "CPH", "comment", "Free");
        a = Robolectric.buildActivity(WifiMapActivity.class).setup().get();
        map = map(a);
        sheet = a.findViewById(R.id.pop_up);
    }

    private void tap(String code) {
        // titles(map) lists marker titles in map order, so indexOf picks the marker for the code;
        // an unknown code gives -1 and get throws.
        map.clickMarker(map.getMarkers().get(titles(map).indexOf(code)));
        Host.pass(1000);
    }

    private void press(int id) {
        click(sheet.findViewById(id));
    }

    private int sheetState() {
        return BottomSheetBehavior.from(sheet).getState();
    }

    @Test
    public void hotspotMarkerTapShowsNameCodeAndPasswordInTheSheet() {
        // The first marker uses the app's drawable, not the default pin.
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker), map.getMarkers().get(0).getIcon());
        tap("CPH");
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());
        assertEquals("Copenhagen Airport (CPH)", text(sheet, R.id.pTitle));
        assertEquals("cph-free", text(sheet, R.id.streetNo));
        // A tap away from every marker collapses the sheet again.
        map.clickMap(new LatLng(0, 0));
        Host.pass(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState());
        // Only XYZ's wifimap entry goes; its marker stays, so tapping it shows the toast.
        db.child("wifimap/XYZ").setValue(null);
        tap("XYZ");
        assertEquals("Airport not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotspotsAreDrawnOnceEach() {
        // Each code appears once, though every hotspot sits under two paths.
        assertEquals(Arrays.asList("CPH", "XYZ"), titles(map));
    }

    @Test
    public void reviewsOfTheCodeAreCountedListedAndSent() {
        tap("CPH");
        assertEquals("Feedback (2)", text(sheet, R.id.review_count));
        press(R.id.send);
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        EditText comment = sheet.findViewById(R.id.comments);
        comment.setText("Works at gate B");
        press(R.id.send);
        assertEquals("Thanks, your feedback has been saved", ShadowToast.getTextOfLatestToast());
        // A saved comment empties the box, and the count rises from 2 to 3.
        assertEquals("", comment.getText().toString());
        assertEquals("Feedback (3)", text(sheet, R.id.review_count));
        View list = sheet.findViewById(R.id.review_recyclerView);
        // The list stays hidden until the count view is pressed.
        assertEquals(View.GONE, list.getVisibility());
        press(R.id.review_count);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is the later of the two set-up CPH reviews and row 2 the one just sent.
        assertEquals("Free", text(row(a, R.id.review_recyclerView, 1), R.id.tv_comment));
        assertEquals("Works at gate B", text(row(a, R.id.review_recyclerView, 2), R.id.tv_comment));
        tap("XYZ");
        // Written after the sheet switched to XYZ, this CPH review must not change the XYZ sheet,
        // which still reads no feedback.
        put("place_review/1700000000004", "id", "CPH", "comment", "Quick");
        Host.pass(0);
        assertEquals("No feedback yet", text(sheet, R.id.review_count));
    }

    @Test
    public void titleOpensTheAirportAfter2sOnlyWhenInTheLightList() throws Exception {
        // XYZ has no reviews and is not in the light list, so pressing its title toasts and starts
        // nothing.
        tap("XYZ");
        assertEquals("No feedback yet", text(sheet, R.id.review_count));
        press(R.id.pTitle);
        assertEquals("Airport not available", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        tap("CPH");
        // The title is pressed only after Host.awaitLookup(a) returns; 2000 ms later the airport
        // opens with ICAO EKCH.
        Host.awaitLookup(a);
        press(R.id.pTitle);
        Host.pass(2000);
        assertEquals("EKCH", handedHome().getICAO());

        // While Host.databaseLock() is held, a fresh activity's title press opens nothing even
        // after 3000 ms; once the lock is released and the lookup awaited, another 100 ms opens
        // the airport.
        synchronized (Host.databaseLock()) {
            a = Robolectric.buildActivity(WifiMapActivity.class).setup().get();
            map = map(a);
            sheet = a.findViewById(R.id.pop_up);
            tap("CPH");
            press(R.id.pTitle);
            Host.pass(3000);
            assertNull(next());
        }
        Host.awaitLookup(a);
        Host.pass(100);
        assertEquals("EKCH", handedHome().getICAO());
    }
}
