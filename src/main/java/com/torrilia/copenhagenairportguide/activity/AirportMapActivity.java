/*
 * Shows every airport in the bundled JSON asset as a red marker and keeps a map from marker id to
 * airport so that a tap can find its record. onCreate requests the map; onMapReady adds the
 * markers, installs the tap listener and centres the camera. A tap opens a two-choice dialog, and
 * the choice starts a background database lookup by IATA code that opens the airport screen or
 * saves it as a favourite back on the main thread. A location permission granted later centres the
 * camera again through onRequestPermissionsResult.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.model.AirportDetailsLight;
import com.torrilia.copenhagenairportguide.model.AirportDetailsLight.AirportLight;
import com.torrilia.copenhagenairportguide.model.AirportDetailsMain;
import com.torrilia.copenhagenairportguide.room.AirportDetailsDB;
import com.torrilia.copenhagenairportguide.utils.DatabaseHelper;
import com.torrilia.copenhagenairportguide.utils.PermissionManager;
import com.torrilia.copenhagenairportguide.utils.fetchLocation.MapUtility;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * All airports of airport_light.json as markers. A marker tap offers to open the airport's guide
 * or to add it to the favourites.
 */
public class AirportMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Camera zoom used each time the map is centred; 4 gives a wide view.
     */
    private static final float ZOOM = 4;

    /**
     * Null until onMapReady; onRequestPermissionsResult checks it, so a grant that arrives before
     * the map is ready does nothing.
     */
    private GoogleMap map;
    private PermissionManager permissionManager;
    /**
     * The fallback centre when no location is known; it stays null when the asset yields no
     * airports.
     */
    private LatLng firstAirport;
    /** Marker id to the airport it shows. */
    private final HashMap<String, AirportLight> airports = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_map);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.screen_airports);

        permissionManager = new PermissionManager(this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        for (AirportLight airport : readAirports()) {
            LatLng position = new LatLng(airport.getLat(), airport.getLng());
            // Only the first airport is kept, so the fallback follows the asset's order.
            if (firstAirport == null)
                firstAirport = position;
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(position)
                    .title(airport.getName())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            // The marker id is the key because the click listener receives only the Marker.
            airports.put(marker.getId(), airport);
        }
        map.setOnMarkerClickListener(marker -> {
            AirportLight airport = airports.get(marker.getId());
            if (airport != null)
                showChoices(airport);
            // Returning true consumes the tap, so the map's default info window and camera move
            // don't happen. A marker with no entry is ignored.
            return true;
        });
        // Asks for the permission when it is missing; a grant centres again.
        centre(permissionManager.checkLocationPermission(this));
    }

    /** On the current location when allowed and known, else on the first airport. */
    private void centre(boolean locationAllowed) {
        // Example: no location and an empty asset leave target null, and the camera is not moved.
        LatLng target = firstAirport;
        if (locationAllowed) {
            try {
                // Throws SecurityException without the permission; catching it lets centring go
                // on.
                map.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // here[0] is used as latitude and here[1] as longitude; a null result keeps the first
            // airport as the target.
            double[] here = new MapUtility().getCurrentLatLong(this);
            if (here != null)
                target = new LatLng(here[0], here[1]);
        }
        if (target != null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, ZOOM));
    }

    private List<AirportLight> readAirports() {
        // Any failure to open or parse the asset, including a null parse result, is printed and
        // gives an empty list, so the map simply shows no markers.
        try (Reader reader = new InputStreamReader(getAssets().open("airport_light.json"), "UTF-8")) {
            return new Gson().fromJson(reader, AirportDetailsLight.class).getAirports();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    private void showChoices(final AirportLight airport) {
        // Item 0 opens the airport and item 1 adds it to the favourites; which == 0 selects
        // opening.
        new AlertDialog.Builder(this)
                .setTitle(airport.getName())
                .setItems(new CharSequence[]{getString(R.string.screen_open), getString(R.string.screen_add_to_favorites)},
                        (dialog, which) -> findAirport(airport.getIATA(), which == 0))
                .show();
    }

    /**
     * Looks up the full record in the database off the main thread, then opens it or adds it to
     * the favourites on the main thread.
     */
    private void findAirport(final String iata, final boolean open) {
        // Each call creates a new single-thread executor so that the database query stays off the
        // main thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            AirportDetails found = null;
            try {
                // Loads the whole stored airport set and scans it in order for the IATA code. A
                // missing set, no match or any database error all leave found null.
                AirportDetailsMain main = AirportDetailsDB.getInstance(this).airportDetailsMainDao().getAirportDetailsData();
                if (main != null) {
                    for (AirportDetails details : main.getAirports()) {
                        // Records with a null IATA code never match.
                        if (iata.equals(details.getIATA())) {
                            found = details;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An effectively final copy is needed for use inside the lambda.
            final AirportDetails details = found;
            // Toasts, activity starts and the favourite write happen on the main thread.
            runOnUiThread(() -> {
                if (details == null) {
                    Toast.makeText(this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                } else if (open) {
                    // The full record goes in "extra_data" and "intentExtra" is false for
                    // AirportDetailsActivity to read.
                    startActivity(new Intent(this, AirportDetailsActivity.class)
                            .putExtra("extra_data", details)
                            .putExtra("intentExtra", false));
                } else {
                    // try-with-resources closes the helper right after the single add.
                    try (DatabaseHelper favorites = new DatabaseHelper(this)) {
                        favorites.addToFavorite(details);
                    }
                    Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Centres again only for this screen's location request code, once the map exists, and
        // when the first result is a grant. An empty result array, as from a cancelled request, is
        // skipped.
        if (requestCode == PermissionManager.LOCATION_REQUEST_CODE && map != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            centre(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
