/*
 * Shows Wi-Fi hotspots on a Google Map and lets the user read and post reviews for each one. init
 * reads hotspots once from the Firebase "wifilocation" node into wifiList. updateMap then draws
 * them through a ClusterManager, but only after onMapReady has set mMap; a read that arrives
 * earlier draws nothing. Tapping a marker uses its title, the hotspot code, to read
 * "wifimap/<code>", and addBottomSheet fills and opens the sheet with live reviews from
 * "place_review". Tapping the sheet title opens airport details only when the code is in the
 * bundled light JSON and in the Room record loaded in the background by onCreate.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.torrilia.copenhagenairportguide.App;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.adapter.ReviewAdapter;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.model.AirportDetailsLight;
import com.torrilia.copenhagenairportguide.model.AirportDetailsMain;
import com.torrilia.copenhagenairportguide.model.UserReview;
import com.torrilia.copenhagenairportguide.model.WifiModel;
import com.torrilia.copenhagenairportguide.room.AirportDetailsDB;
import com.torrilia.copenhagenairportguide.utils.PermissionManager;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;
import com.torrilia.copenhagenairportguide.utils.fetchLocation.MapUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Owns the map, its cluster manager and the bottom sheet; the map arrives later through
 * onMapReady, after getMapAsync in init.
 */
public class WifiMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; updateMap and animateCameraToCurrentLocation both check it
     * before drawing.
     */
    private GoogleMap mMap;
    private View layoutBottomSheet;
    /**
     * Set in setBottomSheet, which onCreate calls whether or not location permission is held.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Created together with mMap in onMapReady, so a non-null mMap means this is set too.
     */
    private ClusterManager<WifiModel> mClusterManager;
    private SupportMapFragment mapFragment;
    /**
     * Written on the background thread and read on the main thread only after airportLookup
     * reports done.
     */
    private AirportDetailsMain airportDetailsMain;
    // The background read of airportDetailsMain; the title click handler waits for it.
    private Future<?> airportLookup;
    /**
     * Parsed from the airport_light.json asset in init; stays null when the asset cannot be read.
     */
    private AirportDetailsLight detailsLight;
    /**
     * Replaced by a new list on each init and filled by getDataFromFirebase; its items are the
     * cluster items.
     */
    private List<WifiModel> wifiList;
    /**
     * Root of the default Firebase database; children used are wifilocation, wifimap and
     * place_review.
     */
    private DatabaseReference myRef;
    // The reviews of the hotspot in the bottom sheet, followed until another one is shown.
    private Query reviewQuery;
    /**
     * Kept so that it can be removed from the same reviewQuery it was added to.
     */
    private ValueEventListener reviewListener;
    private PermissionManager permissionManager;
    /**
     * Marker taps do nothing while this is true.
     */
    private boolean isDialogShowing = false;
    /**
     * Filled by getCurrentLocation; 0.0 for both means no fix, which
     * animateCameraToCurrentLocation checks.
     */
    private double latitude;
    private double longitude;

    /**
     * Keyed by marker id, filled by MarkerClustering as each single hotspot marker is drawn.
     */
    private HashMap<String, WifiModel> mapPlaces = new HashMap<>();

    /**
     * Assigned by ButterKnife.bind in onCreate, so init must not run before that call.
     */
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_map);
        ButterKnife.bind(this);
        permissionManager = new PermissionManager(this);
        if (permissionManager.checkLocationPermission(this)) {
            init();
        }

        // A single instance built with the application context, so it does not hold this activity.
        AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        airportLookup = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a background thread because Room rejects queries on the main thread;
                    // airportDetailsMain stays null until this finishes or if it fails, and the
                    // title click handler reads it once this has ended.
                    airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The thread ends with the query.
        executor.shutdown();

        AirportDetailsDB.encryptDB(App.getInstance());

        // Runs even without permission, so sheetBehavior is set before any back press or map click
        // reads it.
        setBottomSheet();
    }

    /**
     * Shows the progress bar, asks for the map and starts the hotspot read; both answers arrive
     * later on the main thread. updateMap, or onCancelled in getDataFromFirebase, hides the bar
     * again.
     */
    private void init() {

        progressBar.setVisibility(View.VISIBLE);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(WifiMapActivity.this);
        // Keeps this fragment instance across configuration changes such as rotation.
        mapFragment.setRetainInstance(true);
        myRef = FirebaseDatabase.getInstance().getReference();
        wifiList = new ArrayList<>();

        // The asset is read twice, once to test for null and once to parse with Gson.
        if (readJSONFromAssets() != null) {
            detailsLight = new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);
        }

        getDataFromFirebase();

    }

    /**
     * With a peek height of 0 the collapsed sheet is fully hidden; addBottomSheet expands it, and
     * back or a map tap collapse it.
     */
    private void setBottomSheet() {

        layoutBottomSheet = findViewById(R.id.pop_up);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.setPeekHeight(0);

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On an
     * IOException the trace is printed and null is returned.
     */
    private String readJSONFromAssets() {

        String json = null;
        try {
            InputStream is = getAssets().open("airport_light.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * A one-time read, not a live one, so later changes to wifilocation show only on the next
     * init. When the node has no children, updateMap is not called and the list keeps its old
     * contents.
     */
    private void getDataFromFirebase() {

        myRef.child("wifilocation").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.hasChildren()) {

                    // Each read replaces the list, so the reads of onCreate and onResume do not
                    // draw every hotspot twice.
                    wifiList.clear();

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        // Each child is mapped by Firebase onto WifiModel's fields.
                        wifiList.add(snapshot.getValue(WifiModel.class));
                    }

                    Log.i("wifiData", String.valueOf(wifiList));

                    // Firebase delivers this callback on the main thread, so drawing here touches
                    // the map directly.
                    updateMap();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(WifiMapActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds every cluster item from wifiList, then hides the progress bar and moves the camera.
     * If mMap is still null, it only does those last two steps, and the camera move returns early.
     */
    private void updateMap() {

        if (mMap != null) {
            try {
                mMap.clear();
                // mMap.clear removes only the drawn markers, so the cluster manager's items must
                // be cleared as well, or each read would add them again.
                mClusterManager.clearItems();
                for (WifiModel place : wifiList) {

                    mClusterManager.addItem(place);

                    if (mMap != null) {
                        MarkerClustering renderer = new MarkerClustering(this, mMap, mClusterManager);
                        mClusterManager.setRenderer(renderer);
                        // The cluster manager listens for camera changes so it can re-cluster when
                        // the zoom changes.
                        mMap.setOnCameraChangeListener(mClusterManager);
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        progressBar.setVisibility(View.GONE);
        animateCameraToCurrentLocation();
    }

    /**
     * With the sheet open, the first back press only collapses it and the next one leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called after every redraw, so each Firebase read moves the camera again.
     */
    private void animateCameraToCurrentLocation() {

        // the map may not be ready yet when the Firebase data arrives
        if (mMap == null) {
            return;
        }
        // Uses the last coordinates from getCurrentLocation; if no fix was obtained both fields
        // are still 0.0 and the default view is shown. Zoom 4 shows a continent-scale view.
        if (permissionManager.checkPermissionForLocation() && (latitude != 0 || longitude != 0)) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 4));
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.526, 8.2551), 4));
        }
    }

    /**
     * Expects an array of latitude then longitude from MapUtility. A null result or an exception
     * leaves the previous values, 0.0 before any fix.
     */
    public void getCurrentLocation() {

        try {
            MapUtility mapUtility = new MapUtility();
            double[] gpsCoordinates = mapUtility.getCurrentLatLong(this);

            if (gpsCoordinates != null) {
                latitude = gpsCoordinates[0];
                longitude = gpsCoordinates[1];
                Log.i("LOCATION", latitude + "   " + longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the location layer when permission is held, moves the built-in location button, and
     * installs the marker and map tap handlers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mClusterManager = new ClusterManager<>(this, mMap);

        // setMyLocationEnabled throws SecurityException when location permission is missing, so it
        // is caught here.
        if (permissionManager.checkLocationPermission(this)) {
            getCurrentLocation();
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // Reaches into the map fragment's own view tree by fixed ids to get the built-in
        // my-location button.
        View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));

        // and next place it, for example, on bottom right (as Google Maps app)
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position on right bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // setMargins takes pixels, so the 30 px gap differs in size across screen densities.
        rlp.setMargins(0, 0, 30, 30);

        // The title set in MarkerClustering is the hotspot code, which is used as the key under
        // wifimap. Returning true consumes the tap, so the default info window and camera centring
        // do not happen.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                if (!isDialogShowing) {

                    // Cluster markers are given no title by MarkerClustering, so tapping a cluster
                    // does nothing.
                    if (marker != null && marker.getTitle() != null) {

                        myRef.child("wifimap")
                                .child(marker.getTitle())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        WifiModel wifiModel = dataSnapshot.getValue(WifiModel.class);

                                        // A hotspot that has no password counts as not available.
                                        if (wifiModel != null && wifiModel.getPas() != null) {

                                            addBottomSheet(wifiModel);
                                        } else {
                                            Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                    }
                }
                return true;
            }
        });

        // A tap on empty map closes an open sheet.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    /**
     * Fills the sheet for one hotspot. Each call sets the click listeners again, so they always
     * capture the hotspot shown at that moment.
     */
    private void addBottomSheet(WifiModel wifiModel) {

        // For example, name "Main Hall" and code "ABC" give "Main Hall (ABC)".
        String detail = wifiModel.getNam() + " (" + wifiModel.getCod() + ")";

        TextView tvTitle = layoutBottomSheet.findViewById(R.id.pTitle);
        TextView tvReviewCount = layoutBottomSheet.findViewById(R.id.review_count);
        View viewLine = layoutBottomSheet.findViewById(R.id.view_line);

        EditText etComment = layoutBottomSheet.findViewById(R.id.comments);
        Button btnSend = layoutBottomSheet.findViewById(R.id.send);

        RecyclerView recyclerView = layoutBottomSheet.findViewById(R.id.review_recyclerView);
        recyclerView.setVisibility(View.GONE);

        // A placeholder until the review listener first fires.
        tvReviewCount.setText("Feedback (0)");

        // A persistent listener: it keeps updating the count and list as reviews change, until
        // the next marker tap replaces it or the screen is destroyed.
        if (reviewQuery != null)
            reviewQuery.removeEventListener(reviewListener);
        // Matches reviews whose id field equals the hotspot code, the same value the send button
        // stores in each review.
        reviewQuery = myRef.child("place_review")
                .orderByChild("id")
                .equalTo(wifiModel.getCod());
        reviewListener = reviewQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        Log.i("Comment", "" + dataSnapshot.getChildren());

                        // With zero matches, the count text is replaced by no_review_yet.
                        if (dataSnapshot.getChildrenCount() == 0) {
                            tvReviewCount.setText(getString(R.string.no_review_yet));
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tvReviewCount.setText("Feedback (" + dataSnapshot.getChildrenCount() + ")");

                            ArrayList<UserReview> reviewList = new ArrayList<>();
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                UserReview userReview = snapshot.getValue(UserReview.class);
                                reviewList.add(userReview);
                            }

                            // A new adapter is built on every change, and the list stays hidden
                            // until the count text is tapped.
                            ReviewAdapter adapter = new ReviewAdapter(WifiMapActivity.this, reviewList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(WifiMapActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.i("Comment", "" + databaseError.getMessage());
                    }
                });

        // Tapping the count reveals the review list.
        tvReviewCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        // Writes a review keyed by the current time in milliseconds. Two reviews written in the
        // same millisecond share a key, so the later write replaces the earlier one.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only exactly empty text is rejected; text made only of spaces is sent.
                if (!etComment.getText().toString().equals("")) {

                    UserReview userReview = new UserReview(wifiModel.getCod(), etComment.getText().toString(), System.currentTimeMillis());

                    myRef.child("place_review").child(String.valueOf(userReview.getTimestamp())).setValue(userReview).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(WifiMapActivity.this, R.string.your_review_has_been_taken, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(WifiMapActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The field is cleared at once, before the write ends; the toast later reports
                    // success or failure.
                    etComment.setText("");

                } else {
                    Toast.makeText(WifiMapActivity.this, getString(R.string.please_enter_comment), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Marks the title as pressed, then opens details only when the code is in the light asset
        // list.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(ContextCompat.getColor(WifiMapActivity.this, R.color.colorPressed));
                viewLine.setBackgroundColor(ContextCompat.getColor(WifiMapActivity.this, R.color.colorPressed));
                boolean isListed = false;
                for (AirportDetailsLight.AirportLight airportLight : detailsLight.getAirports()) {
                    if (airportLight.getIATA().equals(wifiModel.getCod())) {
                        isListed = true;
                    }
                }

                if (isListed) {
                    // Waits two seconds, and then until the background query in onCreate has
                    // ended, before reading airportDetailsMain.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!airportLookup.isDone()) {
                                // Polls every 100 ms after the first 2 s. For example, if the
                                // query ends at 2.25 s, the checks at 2.0 and 2.2 s re-post, and
                                // the one at 2.3 s goes on.
                                new Handler().postDelayed(this, 100);
                                return;
                            }
                            List<AirportDetails> airportDetails = new ArrayList<>();
                            // A failed query leaves the list empty.
                            if (airportDetailsMain != null)
                                for (AirportDetails details : airportDetailsMain.getAirports()) {
                                    if (details.getIATA().equals(wifiModel.getCod())) {
                                        airportDetails.add(details);
                                        break;
                                    }
                                }

                            progressBar.setVisibility(View.GONE);

                            if (!airportDetails.isEmpty()) {
                                // putExtra here compiles only because AirportDetails is
                                // Serializable or Parcelable.
                                startActivity(new Intent(WifiMapActivity.this, AirportDetailsActivity.class).putExtra("extra_data", airportDetails.get(0)).putExtra("intentExtra", false));
                            } else {
                                Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 2000);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The view with id streetNo shows the Wi-Fi password.
        TextView tvPassword = layoutBottomSheet.findViewById(R.id.streetNo);

        tvTitle.setText(detail);
        tvPassword.setText(wifiModel.getPas());

        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * For each answered permission, stores whether Android will still ask again. A granted fine
     * location runs init. A denial with never-ask-again set shows PermissionManager's dialog. Any
     * other denial shows a rationale whose OK asks again and whose cancel closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // LOCATION_REQUEST_CODE must match the one used when asking for permission, here and in
        // PermissionManager.
        if (requestCode == PermissionManager.LOCATION_REQUEST_CODE) {

            for (int i = 0; i < permissions.length; i++) {

                // shouldShowRequestPermissionRationale returns false after a denial with
                // don't-ask-again, so false is stored as never-ask-again.
                boolean neverAskAgain = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                SharedPrefUtil.getInstance().setNeverAskAgain(permissions[i], neverAskAgain);

                if (permissions[i].equals(android.Manifest.permission.ACCESS_FINE_LOCATION) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    init();
                } else {
                    if (SharedPrefUtil.getInstance().getNeverAskAgain(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionManager.showDialogLocation(this);
                    } else {

                        new AlertDialog.Builder(this)
                                .setTitle(R.string.alert_title)
                                .setMessage(R.string.permission_required_message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(WifiMapActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        }).create().show();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume while permission is held, so each resume starts another
        // Firebase read that refills wifiList and re-renders all markers.
        if (permissionManager.checkPermissionForLocation()) {
            init();
        }
    }

    /**
     * Removes the live review listener so that its callbacks stop writing to views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reviewQuery != null)
            reviewQuery.removeEventListener(reviewListener);
    }

    /**
     * Draws each single hotspot with the shared icon, titled with its code so the marker tap
     * handler can look it up.
     */
    private class MarkerClustering extends DefaultClusterRenderer<WifiModel> {

        public MarkerClustering(Context context, GoogleMap map, ClusterManager<WifiModel> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(WifiModel place, MarkerOptions markerOptions) {

            // This title is the key that the marker click listener reads.
            markerOptions.title(place.getCod());

            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
        }

        @Override
        protected void onClusterItemRendered(WifiModel place, Marker marker) {
            // Records which hotspot each drawn marker shows before the default handling runs.
            mapPlaces.put(marker.getId(), place);
            super.onClusterItemRendered(place, marker);
        }

    }

}
