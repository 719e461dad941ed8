/*
 * Shows a Google Map centred on the airport whose coordinates arrive in the "extra_data"
 * AirportDetails, either as a marked city view or as a close-up when "airport_map" is true.
 * onCreate reads the extras, sets the toolbar title and asks for the map only when location
 * permission is held; otherwise the grant branch of onRequestPermissionsResult asks for it.
 * onMapReady stores the map, applies initializeMap's settings and camera, and turns on the
 * my-location layer. The options menu switches between normal and satellite, and the screen
 * finishes on back, on the up arrow and whenever it stops.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.utils.PermissionManager;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback
{

    private Toolbar mToolbar;
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    private PermissionManager permissionManager;
    private AirportDetails airportDetails;

    /**
     * Airport position parsed in onCreate; it stays null when no details arrive, and initializeMap
     * then leaves the camera where the map starts.
     */
    private LatLng mLatLng;
    /**
     * True for the close-up airport view, as opened from InfoActivity's "airportActivity" case;
     * false when the extra is absent.
     */
    private Boolean isAirportMap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        permissionManager = new PermissionManager(this);
        airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");
        isAirportMap = getIntent().getBooleanExtra("airport_map", false);
        if(airportDetails != null)
        {
            // getLat and getLng give text; Double.parseDouble throws NumberFormatException on text
            // that is not a number, which would stop onCreate.
            mLatLng = new LatLng(Double.parseDouble(airportDetails.getLat()), Double.parseDouble(airportDetails.getLng()));
        }

        // The "AirportMap" extra wins over "NavigateToAirport"; with neither, the toolbar keeps
        // its default title.
        if(getIntent().getStringExtra("AirportMap") != null)
        {
            getSupportActionBar().setTitle(getString(R.string.airport_map));
        }
        else if(getIntent().getStringExtra("NavigateToAirport") != null)
        {
            getSupportActionBar().setTitle(getString(R.string.navigate_to_airport));
        }

        // The map is requested only when permission is already held. Otherwise it is requested
        // from the LOCATION_REQUEST_CODE grant branch in onRequestPermissionsResult.
        if(permissionManager.checkLocationPermission(this))
        {
            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // getMapAsync calls onMapReady on the main thread once the map can be used.
            mapFragment.getMapAsync(this);

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        initializeMap();
        // Checked again because setMyLocationEnabled needs the location permission; the
        // SecurityException catch covers a refusal at that moment.
        if (permissionManager.checkLocationPermission(this))
        {
            try
            {
                mMap.setMyLocationEnabled(true);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void initializeMap()
    {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setBuildingsEnabled(false);
        mMap.setIndoorEnabled(true);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);

        if(mLatLng != null)
        {
            // A normal view gets a red marker titled with the airport name, its info window
            // opened, at zoom 11; the airport map skips the marker and zooms to 18, about 128
            // times closer since each zoom step doubles the scale (2 to the power 7).
            if(!isAirportMap)
            {
                mMap.addMarker(new MarkerOptions()
                        .position(mLatLng)
                        .title(airportDetails.getName())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))).showInfoWindow();

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 11));
            }
            else
            {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 18));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_map_type, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // A map type is reapplied only when it differs from the current one, and only once the map
        // has loaded, which needs the location permission.
        switch (item.getItemId())
        {
            case R.id.normal:
                if(mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL)
                {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.satellite:
                if (mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE)
                {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                break;
            case android.R.id.home:
                // The up arrow behaves like back, which here simply finishes.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Finishing on every stop means leaving the app or covering this screen ends it; coming
        // back needs a new launch with the same extras.
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case PermissionManager.LOCATION_REQUEST_CODE:
                // Same handling as InfoActivity.onRequestPermissionsResult: store never-ask-again
                // as the inverse of the rationale answer, then act on a grant first.
                for(int i = 0; i < permissions.length; i++)
                {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i] );
                    SharedPrefUtil.getInstance().setNeverAskAgain(permissions[i], !showRationale);

                    if(permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        // Besides onCreate, this is the only place the map is requested, for the
                        // case where onCreate skipped it for lack of permission; onMapReady then
                        // runs as usual.
                        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                        mapFragment.getMapAsync(this);
                    }
                    else if(SharedPrefUtil.getInstance().getNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        // Shown when the user has opted out of further prompts, instead of asking
                        // again.
                        PermissionManager.showDialogLocation(this);
                    }
                    else
                    {

                        // Denied but still askable: OK asks again with the same code, while back
                        // or a touch outside the dialog closes the map screen.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.alert_title)
                                .setMessage(R.string.permission_required_message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        ActivityCompat.requestPermissions(MapsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        MapsActivity.this.finish();
                                    }
                                })
                                .create()
                                .show();
                    }

                }
                break;
            default:
                break;
        }
    }


}
