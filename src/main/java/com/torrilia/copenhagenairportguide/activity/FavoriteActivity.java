/*
 * Shows the saved favourite airports from DatabaseHelper in a list, and opens the full airport
 * record when one is tapped. onCreate reads the device position if location permission is already
 * held. It also starts one background read of all airport data from the Room database into
 * airportDetailsMain. The list is built in onResume, or after a location grant in
 * onRequestPermissionsResult, and only while location permission is held. A row tap waits for the
 * background read before matching by IATA code, and onFavoriteClick removes an entry from both the
 * store and the shown list.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.copenhagenairportguide.App;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.adapter.FavoriteAdapter;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.model.AirportDetailsMain;
import com.torrilia.copenhagenairportguide.room.AirportDetailsDB;
import com.torrilia.copenhagenairportguide.utils.DatabaseHelper;
import com.torrilia.copenhagenairportguide.utils.PermissionManager;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;
import com.torrilia.copenhagenairportguide.utils.callbacks.OnItemClickListener;
import com.torrilia.copenhagenairportguide.utils.fetchLocation.MapUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * FavoriteAdapter calls back onItemClick when a row is tapped and onFavoriteClick when a row is
 * removed.
 */
public class FavoriteActivity extends AppCompatActivity implements OnItemClickListener<AirportDetails> {

    @BindView(R.id.rv_favorite)
    public RecyclerView rvFavorites;
    @BindView(R.id.no_record)
    public TextView tvNoRecord;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.no_record_layout)
    public LinearLayout noRecordLayout;
    @BindView(R.id.letsGoBtn)
    public Button letsGoBtn;
    /**
     * Favourites as read from DatabaseHelper; removals go through this list and are then shown
     * with notifyDataSetChanged.
     */
    private List<AirportDetails> favList;
    private DatabaseHelper databaseHelper;
    private FavoriteAdapter adpFav;
    private PermissionManager permissionManager;
    /**
     * Null until the background read succeeds, and stays null if that read throws.
     */
    private AirportDetailsMain airportDetailsMain;
    // The background read of airportDetailsMain; onItemClick waits for it.
    private Future<?> airportLookup;
    /**
     * Both start at 0 and stay 0 when permission is missing or no position is found; they are
     * handed to FavoriteAdapter each time the list is built.
     */
    private Double latitude = 0d;
    private Double longitude = 0d;
    double[] currentLatLng = new double[2];
    private DatabaseReference myRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);

        permissionManager = new PermissionManager(this);
        // Location is read here only when permission is already held; otherwise the values stay 0
        // until a grant arrives in onRequestPermissionsResult.
        if (permissionManager.checkLocationPermission(this)) {
            try {
                currentLatLng = new MapUtility().getCurrentLatLong(this);
                // A null result from getCurrentLatLong gives 0.0 for both values, not null.
                latitude = currentLatLng != null ? currentLatLng[0] : 0.0;
                longitude = currentLatLng != null ? currentLatLng[1] : 0.0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // load the airport list from the local database in the background
        try {
            final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());

            // The query runs off the main thread. airportDetailsMain stays null until it
            // completes, and onItemClick reads that field once it has.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            airportLookup = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                    } catch (Exception ex) {
                        // A failure is only logged and leaves airportDetailsMain null, so a later
                        // tap ends in the not-available toast.
                        ex.printStackTrace();
                    }
                }
            });
            // The thread ends with the query.
            executor.shutdown();
            // Runs on the main thread right after the query is queued; nothing here waits for the
            // query to end first.
            AirportDetailsDB.encryptDB(App.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onResume and after a location grant, so each return to this screen rereads the
     * favourites from storage.
     */
    private void initializer() {
        databaseHelper = new DatabaseHelper(this);
        favList = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without location permission the list is not built at all, so no favourites appear until
        // permission is granted.
        if (permissionManager.checkPermissionForLocation()) {
            initializer();
        }
    }

    private void initAdapter() {
        favList = databaseHelper.getFavoritesList();
        myRef = FirebaseDatabase.getInstance().getReference();
        // An empty list makes the placeholder visible and empties the RecyclerView, whose rows
        // may be of favourites removed on another screen.
        if (favList.size() > 0) {
            noRecordLayout.setVisibility(View.GONE);
            // A new adapter is created on every rebuild, using the latitude and longitude known at
            // that moment.
            adpFav = new FavoriteAdapter(this, favList, this, latitude, longitude);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // The animation plays the next time the RecyclerView lays out its children.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_up);
            rvFavorites.setLayoutAnimation(controller);
            rvFavorites.setLayoutManager(layoutManager);
            rvFavorites.setAdapter(adpFav);
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
            rvFavorites.setAdapter(null);
        }
    }

    /**
     * Updates latitude and longitude only when a position is returned; a null result or an
     * exception keeps the previous values.
     */
    public void getCurrentLocation() {
        try {
            double[] currentLatLng = new MapUtility().getCurrentLatLong(this);
            if (currentLatLng != null) {
                latitude = currentLatLng[0];
                longitude = currentLatLng[1];
                Log.i("LOCATION", latitude + "   " + longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the full airport record whose IATA code matches the tapped favourite. The lookup runs
     * on the main thread 2000 ms after the tap, or once the background read has ended if that is
     * later, and the progress bar stays visible until then.
     */
    @Override
    public void onItemClick(int position, final AirportDetails model) {
        progressBar.setVisibility(View.VISIBLE);
        // Example of the polling: if the read ends 3050 ms after the tap, the check at 2000 ms
        // re-posts itself. Checks at 2100 through 3000 ms do the same, and the check at about 3100
        // ms goes on to the match.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // airportLookup is null when opening the database threw before submit; the match
                // then runs at once with airportDetailsMain null.
                if (airportLookup != null && !airportLookup.isDone()) {
                    new Handler().postDelayed(this, 100);
                    return;
                }
                List<AirportDetails> list = new ArrayList<>();
                // Only the first record with a matching code is used. A failed read leaves the
                // list empty.
                if (airportDetailsMain != null)
                    for (AirportDetails details : airportDetailsMain.getAirports()) {
                        if (details.getIATA().equals(model.getIATA())) {
                            list.add(details);
                            break;
                        }
                    }

                // Hidden before either outcome, so the bar goes away as soon as the lookup has
                // run.
                progressBar.setVisibility(View.GONE);
                if (!list.isEmpty()) {
                    AirportDetails airportDetails = list.get(0);

                    if (airportDetails != null) {
                        // The record travels as an Intent extra, so AirportDetails has to be
                        // Parcelable or Serializable for this putExtra overload.
                        startActivity(new Intent(FavoriteActivity.this, AirportDetailsActivity.class)
                                .putExtra("extra_data", airportDetails)
                                .putExtra("intentExtra", false));
                    } else {
                        Toast.makeText(FavoriteActivity.this, R.string.airport_not_available,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(FavoriteActivity.this, R.string.airport_not_available,Toast.LENGTH_SHORT).show();
                }
            }
        }, 2000L);


    }

    @Override
    public void onFavoriteClick(int position, AirportDetails detailsModel) {
        // The store is updated as well as the in-memory list; otherwise the row would come back on
        // the next onResume rebuild.
        databaseHelper.removeFromFavorite(detailsModel);
        favList.remove(detailsModel);
        adpFav.notifyDataSetChanged();
        Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
        // Only the placeholder is shown here; the adapter stays attached with no rows.
        if (favList.isEmpty())
            noRecordLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.letsGoBtn)
    public void onLetsGoBtnClick(Button button) {
        startActivity(new Intent(FavoriteActivity.this, AirportMapActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // LOCATION_REQUEST_CODE must match the request code passed to requestPermissions, including
        // the retry from the dialog below.
        switch (requestCode) {
            // location permission request
            case PermissionManager.LOCATION_REQUEST_CODE:
                // Each returned permission is handled on its own, so a request covering several
                // permissions can show a dialog per entry.
                for (int i = 0; i < permissions.length; i++) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(FavoriteActivity.this, permissions[i]);
                    // The stored flag is the negation of the rationale result and is written for
                    // every entry, whatever its grant result.
                    SharedPrefUtil.getInstance().setNeverAskAgain(permissions[i], !showRationale);

                    // Any entry that is not a granted ACCESS_FINE_LOCATION goes on to the dialogs,
                    // including a different permission that was granted.
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            currentLatLng = new MapUtility().getCurrentLatLong(this);
                            latitude = currentLatLng != null ? currentLatLng[0] : 0.0;
                            longitude = currentLatLng != null ? currentLatLng[1] : 0.0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initializer();

                    } else if (SharedPrefUtil.getInstance().getNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Once the user has chosen not to be asked again, the system prompt no
                        // longer appears, so PermissionManager's own dialog is shown instead.
                        PermissionManager.showDialogLocation(this);
                    } else {
                        new AlertDialog.Builder(FavoriteActivity.this)
                                .setTitle(R.string.alert_title)
                                .setMessage(R.string.permission_required_message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asking again sends the answer back into this method
                                        // under the same request code.
                                        ActivityCompat.requestPermissions(FavoriteActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Dismissing the dialog without a choice closes the
                                        // screen, since the list is built only with permission.
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
                break;

            default:
        }
    }

}
