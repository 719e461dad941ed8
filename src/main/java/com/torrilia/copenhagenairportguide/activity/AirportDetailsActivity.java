/*
 * Home screen that shows one airport's details and current weather, lets the user search a bundled
 * airport list to switch the airport shown, and opens feature screens from tiles, the toolbar menu
 * and a side drawer. onCreate binds the views, schedules the periodic location work and prepares
 * the bundled data: a light JSON list for search and a copied database with full records. It then
 * takes the airport from the intent's extra_data, or looks up CPH in the database on a worker
 * thread. A Runnable delayed 1500 ms on the main thread waits for that lookup and passes the
 * record to updateAirportDetails, which fills the text views and starts two weather requests whose
 * callbacks write the same weather views. airportDetails and airportDetailsMain are shared by the
 * worker lookups, the delayed Runnables and the click handlers, and search picks in onItemClick
 * repeat the same lookup-then-display path for the chosen IATA code.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.gson.Gson;
import com.tjeannin.apprate.AppRate;
import com.torrilia.copenhagenairportguide.ConnectionCheck;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.adapter.AirportSearchAdapter;
import com.torrilia.copenhagenairportguide.airportTracking.TrackingService;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.model.AirportDetailsLight;
import com.torrilia.copenhagenairportguide.model.AirportDetailsMain;
import com.torrilia.copenhagenairportguide.response.weatherResponse.WeatherResponse;
import com.torrilia.copenhagenairportguide.room.AirportDetailsDB;
import com.torrilia.copenhagenairportguide.scraptime.ParserResponseInterface;
import com.torrilia.copenhagenairportguide.utils.CommonMethods;
import com.torrilia.copenhagenairportguide.utils.MyWorker;
import com.torrilia.copenhagenairportguide.utils.OnRecyclerItemClickListener;
import com.torrilia.copenhagenairportguide.utils.PermissionManager;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;
import com.torrilia.copenhagenairportguide.utils.fetchLocation.MapUtility;
import com.torrilia.copenhagenairportguide.utils.weather.ExampleRequest;
import com.torrilia.copenhagenairportguide.utils.weather.ExampleRequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/**
 * The activity is its own listener for tile clicks, drawer items, search-list picks, parser
 * results and the YahooWeather query, so each of those callbacks below runs on this instance and
 * reads and writes its fields.
 */
public class AirportDetailsActivity extends AppCompatActivity implements View.OnClickListener, ParserResponseInterface, YahooWeatherInfoListener, OnRecyclerItemClickListener
        , NavigationView.OnNavigationItemSelectedListener {

    private TextView airportName;
    /**
     * The airport currently shown. It is set from the intent, from the CPH lookup or from a search
     * pick, and every tile in onClick reads it, so those handlers need it to be non-null.
     */
    private AirportDetails airportDetails;
    private TextView airportAddress;
    private TextView iata;
    private TextView icao;
    private TextView country;
    private TextView altitude;
    private TextView tvTemp;
    private TextView showTime;
    private RelativeLayout arrivals;
    private RelativeLayout departures;
    private RelativeLayout navigateToMap;
    private RelativeLayout airportMap;
    private RelativeLayout vip;
    private RelativeLayout website;
    private RelativeLayout wikipedia;
    private RelativeLayout airlinesInfo;
    /**
     * progressBar is the indicator shown while a searched airport loads; updateAirportDetails and
     * the delayed search Runnables hide it again.
     */
    private ProgressBar progressBar, mProgressBar;
    private LinearLayout mainLayout;
    private YahooWeather mYahooWeather;
    private ImageView ivTemp;
    private ImageView ivTempLarge;
    private PermissionManager permissionManager;
    /**
     * Replaced in onCreate by whatever MapUtility returns, which can be null; the two reads after
     * that call fall back to 0 in that case.
     */
    double[] currentLatLng = new double[2];
    private Double latitude;
    private Double longitude;
    private SharedPreferences prefs;
    private AutoCompleteTextView editText;
    private ImageView searchClose;
    /**
     * Parsed from the airport_light.json asset; its airport list is the data behind the search
     * drop-down.
     */
    AirportDetailsLight detailsLight;
    /**
     * The full airport list read from the database. Worker threads write it and the main thread
     * reads it, and once it is set onItemClick searches it directly instead of querying the
     * database again.
     */
    AirportDetailsMain airportDetailsMain;
    private ConnectionCheck mConCheck;
    /**
     * Shared by two timings: the window in which a second back press exits, and the override
     * deadline of the tracking job.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Static, so the time of the last back press outlives this instance. Its starting value of 0
     * means the first press can never fall inside the exit window.
     */
    private static long back_pressed;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    AirportSearchAdapter adapter ;
    /**
     * Passed as the flight_mode extra so ArrivalsDeparturesActivity knows which board to show.
     */
    private String modeArrivals = "arrivals";
    private String modeDepartures = "departures";
    /**
     * When true, back presses follow the press-twice-to-exit rule in onBackPressed; when false,
     * back just finishes this screen.
     */
    private boolean isHomeScreen = true;
    private Double pLatitude = 0.0;
    private Double pLongitude = pLatitude;
    // The latest background read of the bundled database; what shows its result waits for it.
    private Future<?> airportLookup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_details);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        permissionManager = new PermissionManager(this);
        mConCheck = new ConnectionCheck(AirportDetailsActivity.this);
        mainLayout = findViewById(R.id.mainLayout);
        mProgressBar = findViewById(R.id.progressBar);
        progressBar = findViewById(R.id.progress_bar);
        airportName = findViewById(R.id.airport_name);
        airportAddress = findViewById(R.id.airport_address);
        ivTemp = findViewById(R.id.iv_temp);
        iata = findViewById(R.id.iata);
        icao = findViewById(R.id.icao);
        country = findViewById(R.id.country);
        altitude = findViewById(R.id.altitude);
        showTime = findViewById(R.id.time);
        tvTemp = findViewById(R.id.tv_temp);
        ivTempLarge = findViewById(R.id.iv_temp_large);
        arrivals = findViewById(R.id.arrivals);
        departures = findViewById(R.id.departures);
        navigateToMap = findViewById(R.id.navigate_to_airport);
        airportMap = findViewById(R.id.airport_map);
        vip = findViewById(R.id.vip);
        website = findViewById(R.id.airport_website);
        wikipedia = findViewById(R.id.wikipedia);
        airlinesInfo = findViewById(R.id.airlines_info);
        editText = findViewById(R.id.editText);
        searchClose = findViewById(R.id.search_close);

        // Left_navigation bar
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer toggle is subclassed so that every opening of the drawer also runs
        // showInfoAndRatingPopup, which handles the first-launch promotion and the rating prompt.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                showInfoAndRatingPopup();
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        mYahooWeather = YahooWeather.getInstance();

        // Callers pass intentExtra as false when they open this screen as a secondary page; with
        // no such extra the screen counts as the home screen.
        isHomeScreen = getIntent().getBooleanExtra("intentExtra", true);

        // The App_Promotion preferences hold only the first_launch flag that
        // showInfoAndRatingPopup and showAppPromotion read and write.
        prefs = getSharedPreferences("App_Promotion", 0);
        // Location is sampled and background work scheduled only when location permission is
        // granted and the intent was not flagged fromGrofence.
        if (permissionManager.checkPermissionForLocation() && !(getIntent().getBooleanExtra("fromGrofence", false)))
        {
            // fetch current location like Lat,lng
            currentLatLng = new MapUtility().getCurrentLatLong(this);
            // A null result from getCurrentLatLong gives coordinates of 0,0; these are saved as
            // strings under lat and lag.
            latitude = currentLatLng != null ? currentLatLng[0] : 0;
            longitude = currentLatLng != null ? currentLatLng[1] : 0;

            SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
            SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));

            // When an earlier launch stored a work id, that periodic request is cancelled first.
            // Since the new id is saved before it is enqueued, each launch through this branch
            // replaces the request the previous one scheduled.
            if (!SharedPrefUtil.getInstance().getString("work").equals(""))
            {
                WorkManager.getInstance().cancelWorkById(UUID.fromString(SharedPrefUtil.getInstance().getString("work")));
            }

            // WorkManager does not allow a periodic interval below 15 minutes, so MyWorker runs at
            // that lowest rate.
            PeriodicWorkRequest repeatingRequest = new PeriodicWorkRequest.Builder(MyWorker.class, 15, TimeUnit.MINUTES).build();
            // Constraints can be added like only if the device is charing,etc..
            SharedPrefUtil.getInstance().saveString("work", String.valueOf(repeatingRequest.getId()));
            WorkManager.getInstance().enqueue(repeatingRequest);
        }

        // The asset is read twice, once for the null test and once for parsing. If reading fails,
        // detailsLight stays null, and the adapter set up further down depends on it.
        if (readJSONFromAssets() != null)
            detailsLight = new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);

        // Copies the bundled database into the app's database folder before AirportDetailsDB opens
        // it below; the copy runs only when no file exists yet.
        copyAttachedDatabase("airport_db.db");

        // Any extras at all select this branch, including just intentExtra or fromGrofence. The
        // CPH lookup in the else branch runs only when the intent carries no extras.
        if (getIntent().getExtras() != null)
        {
            CommonMethods.showProgress(this);
            // When extra_data is missing, airportDetails stays null and the delayed Runnable below
            // shows the error toast.
            airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");
            if (airportDetails != null)
            {
                if (mConCheck.isNetworkAvailable())
                {
                    updateAirportDetails(airportDetails);
                }
                else
                {
                    Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    // Offline, the details layout is hidden so that no empty fields are shown; the
                    // delayed Runnable keeps it hidden.
                    mainLayout.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            if (mConCheck.isNetworkAvailable())
            {
                // The progress dialog stays up until updateAirportDetails hides it.
                CommonMethods.showProgress(this);

                try {
                    final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);

                    // The lookup runs off the main thread and writes airportDetails and
                    // airportDetailsMain from that thread. The delayed Runnable further down, the
                    // only consumer, waits for it to end.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    airportLookup = executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                                if (airportDetailsMain != null) {
                                    for (AirportDetails airport : airportDetailsMain.getAirports()) {
                                        // CPH is the IATA code of the default airport; the first
                                        // record with that code wins and the scan stops there.
                                        if (airport.getIATA().equals("CPH")) {
                                            airportDetails = airport;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The thread ends with the lookup.
                    executor.shutdown();

                    // encryptDB is called on the main thread straight after the lookup is
                    // submitted, without waiting for the lookup to finish.
                    AirportDetailsDB.encryptDB(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else
                Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }

        // Runs 1500 ms after onCreate whatever path was taken above. On the no-extras path it
        // waits, looking again every 100 ms, until the background DB lookup has ended. On the
        // extras path updateAirportDetails may run a second time here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (airportLookup != null && !airportLookup.isDone()) {
                    new Handler().postDelayed(this, 100);
                    return;
                }
                // Offline, a handed airport stays hidden, as the no-connection branch above left it.
                if (airportDetails != null) {
                    if (mConCheck.isNetworkAvailable())
                        updateAirportDetails(airportDetails);
                } else
                    Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }, 1500);

        // This line needs detailsLight to have been parsed from the asset above. Picks from the
        // drop-down come back through onItemClick, because the activity is passed as the listener.
        adapter = new AirportSearchAdapter(getApplicationContext(),
                    R.layout.search_item, R.id.editText, detailsLight.getAirports(), this);

        editText.setAdapter(adapter);
        // The drop-down is anchored under the toolbar and shifted 2 pixels down, rather than
        // opening beneath the text field.
        editText.setDropDownAnchor(toolbar.getId());
        editText.setDropDownVerticalOffset(2);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The close icon shows only while there is text to clear.
                if (s.toString().isEmpty()) {
                    searchClose.setVisibility(View.GONE);
                } else {
                    searchClose.setVisibility(View.VISIBLE);
                }
            }
        });

        searchClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Clearing the text fires afterTextChanged with an empty string, and that hides
                // the close icon again.
                editText.setText("");
            }
        });

        // All eight tiles share this activity's onClick, which switches on the view id.
        navigateToMap.setOnClickListener(this);
        airportMap.setOnClickListener(this);
        arrivals.setOnClickListener(this);
        departures.setOnClickListener(this);
        vip.setOnClickListener(this);
        website.setOnClickListener(this);
        wikipedia.setOnClickListener(this);
        airlinesInfo.setOnClickListener(this);
    }

    @Override
    public void onItemClick(final Object data) {

        // Search items are AirportLight entries from the asset list; only their IATA code is used
        // to find the full record.
        final AirportDetailsLight.AirportLight airportLight = (AirportDetailsLight.AirportLight) data;
        editText.setText("");
        editText.dismissDropDown();
        // The field is cleared and the drop-down and keyboard are closed before loading starts, so
        // the new airport appears with no overlay on top of it.
        hideKeyboard(editText);

        if (mConCheck.isNetworkAvailable())
        {
            progressBar.setVisibility(View.VISIBLE);

            // The full list is reused when it was already loaded. Otherwise it is loaded from the
            // database on a worker thread, and the result is read after the same 1500 ms delay,
            // once the lookup has ended.
            if (airportDetailsMain != null) {

                // Even when the list is already loaded, the match is applied after the same 1500
                // ms delay used by the database path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A linear scan by IATA code; the first matching record wins.
                        for (AirportDetails airport : airportDetailsMain.getAirports()) {
                            if (airport.getIATA().equals(airportLight.getIATA())) {
                                airportDetails = airport;
                                break;
                            }
                        }
                        progressBar.setVisibility(View.GONE);

                        // If no airport matches the chosen IATA code, airportDetails keeps its
                        // previous value and that airport is shown again; with none, the error
                        // toast shows.
                        if (airportDetails != null)
                            updateAirportDetails(airportDetails);
                        else
                            Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }, 1500);
            }
            else
            {
                try {
                    final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);

                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // Stored in airportLookup, which replaces any earlier Future; the Runnable
                    // below polls this new one.
                    airportLookup = executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                                if (airportDetailsMain != null) {
                                    for (AirportDetails airport : airportDetailsMain.getAirports()) {
                                        if (airport.getIATA().equals(airportLight.getIATA())) {
                                            airportDetails = airport;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    executor.shutdown();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Waits, looking again every 100 ms, until the lookup has ended.
                            if (!airportLookup.isDone()) {
                                new Handler().postDelayed(this, 100);
                                return;
                            }
                            progressBar.setVisibility(View.GONE);

                            // airportDetails is still null here if the lookup has failed or found
                            // no match and no airport was shown before; the error toast shows then.
                            if (airportDetails != null)
                                updateAirportDetails(airportDetails);
                            else
                                Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }, 1500);

                    // As in onCreate, encryptDB runs right after the lookup is scheduled, on the
                    // main thread.
                    AirportDetailsDB.encryptDB(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else
            Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }


    /**
     * Callers check the network first; this method only starts the weather requests and fills the
     * views. Double.parseDouble throws NumberFormatException for a non-numeric lat, lng or alt and
     * NullPointerException for a null one, and nothing here catches either.
     */
    private void updateAirportDetails(AirportDetails airportDetails) {

        // Two weather sources are queried for the same point. getForecast answers through
        // updateWeatherView and the YahooWeather query through gotWeatherInfo, and whichever
        // arrives last sets the weather text and icon.
        getForecast(airportDetails.getLat(), airportDetails.getLng());

        mYahooWeather.queryYahooWeatherByLatLon(this,
                Double.parseDouble(airportDetails.getLat()),
                Double.parseDouble(airportDetails.getLng()), this);

        // alt is treated as feet and multiplied by 0.3048 to get metres, then rounded half-up to
        // two places. For example, "100" gives 30.48 and is shown as "30.48m".
        Double altMeter = (Double.parseDouble(airportDetails.getAlt()) * 0.3048);
        BigDecimal bigDecimal = new BigDecimal(altMeter.toString())
                .setScale(2, RoundingMode.HALF_UP);
        Double altInMeter = bigDecimal.doubleValue();
        this.altitude.setText(altInMeter + "m");

        // Both the blocking progress dialog from onCreate and the inline progress bar from a
        // search are cleared here, whichever one started the load.
        CommonMethods.hideProgress();

        progressBar.setVisibility(View.GONE);

        airportName.setText(airportDetails.getName());
        // The address field and the country field both show getCou().
        airportAddress.setText(airportDetails.getCou());
        iata.setText(airportDetails.getIATA());
        icao.setText(airportDetails.getICAO());
        country.setText(airportDetails.getCou());
        mainLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Queues a GET request through the ExampleRequestManager singleton with the coordinates as
     * strings. On success the parsed WeatherResponse reaches updateWeatherView; on failure the
     * error is only logged and the weather views keep whatever they showed before.
     */
    private void getForecast(String lat, String lng) {

        ExampleRequestManager.getInstance(this).addToRequestQueue(new ExampleRequest<>(
                Request.Method.GET,
                lat,
                lng,
                null,
                null,
                new Response.Listener<WeatherResponse>() {
                    @Override
                    public void onResponse(WeatherResponse response) {
                        updateWeatherView(response);

                        Log.i("Yeah Success", "" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Yeah Failure", "" + error);
                    }
                }
        ));
    }

    /**
     * The response and its condition are checked for null, but the current observation is
     * dereferenced without a check, so it must be present.
     */
    private void updateWeatherView(WeatherResponse response) {
        if (response != null && response.getCurrentObservation().getCondition() != null) {
            int weatherImage;

            // The condition text is first mapped to an index, which the next switch turns into an
            // icon. Any text not listed here becomes -1.
            switch (response.getCurrentObservation().getCondition().getText()) {
                case "Sunny":
                    weatherImage = 0;
                    break;
                case "Partly Cloudy":
                    weatherImage = 1;
                    break;
                case "Mostly Cloudy":
                    weatherImage = 2;
                    break;
                case "Clear":
                    weatherImage = 3;
                    break;
                case "Cloudy":
                    weatherImage = 4;
                    break;
                case "Showers":
                    weatherImage = 5;
                    break;
                default:
                    weatherImage = -1;
            }
            // ic_cloudy is the starting value, so Partly Cloudy, Mostly Cloudy, Cloudy and any
            // unlisted text all keep the cloudy icon.
            int imageId = R.mipmap.ic_cloudy;
            switch (weatherImage) {
                case 0:
                    imageId = R.mipmap.ic_sunny;
                    break;
                case 1:
                case 2:

                    break;
                case 3:
                    imageId = R.mipmap.ic_clear;
                    break;
                case 4:
                    break;
                case 5:
                    imageId = R.mipmap.ic_shower;
                    break;
            }
            String temperature ;
            // Only a device whose locale country is US gets Fahrenheit, through the integer
            // conversion below; all others show the Celsius value unchanged.
            if (Locale.getDefault().getCountry().equals("US"))
                temperature = convertCelsiusToFahrenheit(response.getCurrentObservation().getCondition().getTemperature()) + " \u00BAF";
            else
                temperature = (response.getCurrentObservation().getCondition().getTemperature()) + " \u00BAC";

            // English devices get the condition text and the small icon. Other languages get only
            // the temperature and the large icon, because the condition words arrive in English.
            if (Locale.getDefault().getLanguage().equals("en"))
            {
                tvTemp.setText(response.getCurrentObservation().getCondition().getText() + " " + temperature);
                ivTemp.setVisibility(View.VISIBLE);
                ivTemp.setImageResource(imageId);
                ivTempLarge.setVisibility(View.GONE);
            }
            else
            {
                tvTemp.setText(" " + temperature);
                ivTempLarge.setVisibility(View.VISIBLE);
                ivTempLarge.setImageResource(imageId);
                ivTemp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs Android O because it calls startForegroundService. It then schedules job id 0 for
     * TrackingService, which needs charging and any network, waits at least 5000 ms, has
     * TIME_DELAY as its override deadline and is persisted across reboots.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startTrackingService() {
        startForegroundService(new Intent(this, TrackingService.class));
        JobInfo myJobInfo = new JobInfo.Builder(0, new ComponentName(this, TrackingService.class))
                .setRequiresCharging(true)
                .setMinimumLatency(5000)
                .setOverrideDeadline(TIME_DELAY)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();

        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(myJobInfo);
    }

    /**
     * Returns true if any running service reported by ActivityManager has the same class name as
     * serviceClass. Integer.MAX_VALUE asks for the whole list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each tile opens a screen for the current airportDetails, so these handlers depend on an
     * airport having been loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.airport_map:
                startActivity(new Intent(AirportDetailsActivity.this, MapsActivity.class)
                        .putExtra("extra_data", airportDetails)
                        .putExtra("airport_map", true).putExtra("AirportMap", "Airport Map"));
                break;
            case R.id.arrivals:
                // The showInfo preference defaults to true, so the info screen comes first until
                // something stores false. After that the board opens directly, with flight_mode
                // chosen from the mode fields.
                if (SharedPrefUtil.getInstance().getBoolean("showInfo",true))
                {
                    startActivity(new Intent(AirportDetailsActivity.this, InfoActivity.class)
                    .putExtra( "extra_data", airportDetails)
                    .putExtra("intentExtra", "arrival")
                            .putExtra("Arrivals", "Arrivals"));
                }
                else
                {
                    startActivity(new Intent(AirportDetailsActivity.this, ArrivalsDeparturesActivity.class)
                    .putExtra("extra_data", airportDetails)
                    .putExtra("flight_mode", modeArrivals)
                            .putExtra("Arrivals", "Arrivals"));
                }
                break;
            case R.id.departures:
                if (SharedPrefUtil.getInstance().getBoolean("showInfo",true))
                {
                    startActivity(new Intent(AirportDetailsActivity.this, InfoActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("intentExtra", "departure")
                            .putExtra("Departures", "Departures"));
                }
                else
                {
                    startActivity(new Intent(AirportDetailsActivity.this, ArrivalsDeparturesActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("flight_mode", modeDepartures)
                            .putExtra("Departures", "Departures"));
                }
                break;
            case R.id.wikipedia:
                // An empty Wikipedia link shows a toast instead of opening the search screen.
                if (!airportDetails.getWik().isEmpty())
                {
                    startActivity(new Intent(AirportDetailsActivity.this, GoogleSearchActivity.class)
                            .putExtra("URL", airportDetails.getWik())
                    .putExtra("Wikipedia", getString(R.string.wikipedia)));
                }
                else
                    Toast.makeText(this, R.string.wiki_missing, Toast.LENGTH_SHORT).show();
                break;
            case R.id.airlines_info:
                startActivity(new Intent(AirportDetailsActivity.this, AirlineActivity.class));
                break;
            case R.id.navigate_to_airport:
                startActivity(new Intent(AirportDetailsActivity.this, MapsActivity.class)
                .putExtra("extra_data", airportDetails)
                .putExtra("airport_map", false)
                        .putExtra("NavigateToAirport", "Navigate to airport"));
                break;
            case R.id.vip:
                // The VIP link is checked for null and for empty, and either case shows the
                // lounge-missing toast.
                if (airportDetails.getVip() == null || airportDetails.getVip().isEmpty())
                    Toast.makeText(this, R.string.lounge_missing, Toast.LENGTH_SHORT).show();
                else
                    startActivity(new Intent(AirportDetailsActivity.this, GoogleSearchActivity.class)
                    .putExtra("URL", airportDetails.getVip()));
                break;
            case R.id.airport_website:
                if (!airportDetails.getWeb().isEmpty())
                {
                    startActivity(new Intent(AirportDetailsActivity.this, GoogleSearchActivity.class)
                    .putExtra("URL", airportDetails.getWeb())
                    .putExtra("Airport", getString(R.string.airport_website)));
                }
                else
                    Toast.makeText(this, R.string.airport_missing, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The arithmetic is all integer, so the division truncates. For example, 21 gives 21*9 = 189,
     * 189/5 = 37, and 37+32 = 69.
     */
    private int convertCelsiusToFahrenheit(int celsiusTemp) {
        return (celsiusTemp * 9 / 5) + 32;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    /**
     * After handling settings, the method still returns whatever the superclass gives for the
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(AirportDetailsActivity.this, SettingsActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onParsingDone(String response) {

    }

    /**
     * The first press closes an open drawer. On the home screen, a second press within TIME_DELAY
     * ms of the previous one exits the whole task; any other screen simply finishes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (isHomeScreen) {
            // For example, a press at 10000 ms sets back_pressed to 10000, and a second press at
            // 11500 gives 10000+2000 > 11500, so the task exits. A second press at 12500 only
            // shows the hint toast again.
            if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                finishAffinity();
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.exit_press), Toast.LENGTH_SHORT).show();
            // Every press resets the window, including the one that exits.
            back_pressed = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Called by YahooWeather once the query from updateAirportDetails ends. A null WeatherInfo
     * leaves the views untouched; errorType is not read. The mapping from text to icon and the
     * locale rules match updateWeatherView.
     */
    @Override
    public void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType) {
        if (weatherInfo != null) {
            int weatherImage;

            switch (weatherInfo.getCurrentText()) {
                case "Sunny":
                    weatherImage = 0;
                    break;
                case "Partly Cloudy":
                    weatherImage = 1;
                    break;
                case "Mostly Cloudy":
                    weatherImage = 2;
                    break;
                case "Clear":
                    weatherImage = 3;
                    break;
                case "Cloudy":
                    weatherImage = 4;
                    break;
                case "Showers":
                    weatherImage = 5;
                    break;
                default:
                    weatherImage = -1;
            }
            int imageId = R.mipmap.ic_cloudy;
            switch (weatherImage) {
                case 0:
                    imageId = R.mipmap.ic_sunny;
                    break;
                case 1:
                case 2:

                    break;
                case 3:
                    imageId = R.mipmap.ic_clear;
                    break;
                case 4:
                    break;
                case 5:
                    imageId = R.mipmap.ic_shower;
                    break;
            }
            String temperature ;
            if (Locale.getDefault().getCountry().equals("US"))
                temperature = convertCelsiusToFahrenheit(weatherInfo.getCurrentTemp()) + " \u00BAF";
            else
                temperature = weatherInfo.getCurrentTemp() + " \u00BAC";

            if (Locale.getDefault().getLanguage().equals("en"))
            {
                tvTemp.setText(weatherInfo.getCurrentText() + " " + temperature);
                ivTemp.setVisibility(View.VISIBLE);
                ivTemp.setImageResource(imageId);
                ivTempLarge.setVisibility(View.GONE);
            }
            else
            {
                tvTemp.setText(" " + temperature);
                ivTempLarge.setVisibility(View.VISIBLE);
                ivTempLarge.setImageResource(imageId);
                ivTemp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On ACTION_DOWN outside the focused EditText's on-screen rectangle, focus is cleared and the
     * keyboard is hidden. The event is then dispatched as normal, so the touch still reaches its
     * target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //hide virtual keyboard on touch outside the selected field
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The raw coordinates are screen-based, which matches the global visible rect they
                // are tested against.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Reads airport_light.json in one call as UTF-8 and returns null on IOException, a case
     * onCreate checks for.
     */
    private String readJSONFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("airport_light.json");

            // The buffer is sized from available(), and a single read fills it.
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
     * Hides the soft keyboard for the window that holds the given view; a null view does nothing.
     */
    protected void hideKeyboard(View view)
    {
        if(view != null) {
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each item opens its own screen. ComparisonActivity receives extra 1, 2 or 3 to choose the
     * flight, hotel or missed-flight mode.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        switch (item.getItemId()) {
            case R.id.airport:
                startActivity(new Intent(AirportDetailsActivity.this, AirportMapActivity.class));
                break;
            case R.id.close:
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(GravityCompat.START);
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
                break;
            case R.id.all_in_one_airport_guide:
                Uri uri = Uri.parse("market://details?id=com.torrilia.flightboard");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The store app is tried through its market URI first. If no app handles that URI,
                // ActivityNotFoundException sends the user to the web page for the same app id.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.torrilia.flightboard")));
                }
                break;
            case R.id.favorite:
                startActivity(new Intent(AirportDetailsActivity.this, FavoriteActivity.class));
                break;
            case R.id.wifi_map:
                startActivity(new Intent(AirportDetailsActivity.this, WifiMapActivity.class));
                break;
            case R.id.flight_radar:
                startActivity(new Intent(AirportDetailsActivity.this, FlightRadarActivity.class));
                break;
            case R.id.flight_comp:
                startActivity(new Intent(AirportDetailsActivity.this, ComparisonActivity.class).putExtra("extra", 1));
                break;
            case R.id.hotel_comp:
                startActivity(new Intent(AirportDetailsActivity.this, ComparisonActivity.class).putExtra("extra", 2));
                break;
            case R.id.time_calc:
                startActivity(new Intent(AirportDetailsActivity.this,TimeCalculatorActivity.class));
                break;
            case R.id.missed_flight:
                startActivity(new Intent(AirportDetailsActivity.this, ComparisonActivity.class).putExtra("extra", 3));
                break;
        }

        // Returning true marks the item as the selected one in the drawer.
        return true;
    }

    /**
     * Set the checked navigation menu item
     *
     * @param position index of the menu item to check
     */
    public void setNavMenuItemChecked(int position) {
        navigationView.getMenu().getItem(position).setChecked(true);
    }

    /**
     * Marks the first navigation menu item as checked
     */
    @Override
    protected void onResume() {
        // Because this runs on every resume, the first drawer item is checked again each time the
        // user comes back from another screen.
        super.onResume();
        setNavMenuItemChecked(0);
    }

    /**
     * Copies an asset of the same name into the app's database path, 8192 bytes at a time, but
     * only when no file exists there yet, so a database already on the device is never
     * overwritten. An IOException is logged and the copy is abandoned.
     */
    private void copyAttachedDatabase(String fileName) {
        final File dbPath = getDatabasePath(fileName);

        // If the database already exists, return
        if (dbPath.exists())
            return;

        // Make sure we have a path to the file
        dbPath.getParentFile().mkdirs();

        // Try to copy database file
        try {
            final InputStream inputStream = getAssets().open(fileName);
            final OutputStream output = new FileOutputStream(dbPath);

            byte[] buffer = new byte[8192];
            int length;

            // The loop stops when read returns -1 at the end of the asset.
            while ((length = inputStream.read(buffer, 0, 8192)) > 0) {
                output.write(buffer, 0, length);
            }


            output.flush();
            output.close();
            inputStream.close();
        } catch (IOException e) {
            Log.d("Database File", "Failed to open file", e);
            e.printStackTrace();
        }
    }

    /**
     * Runs each time the drawer opens. On the first run it sets first_launch and, for English or
     * German devices, shows the promotion once.
     */
    private void showInfoAndRatingPopup() {

        // first_launch is saved before any dialog is shown, so a later drawer opening never shows
        // the promotion again.
        if(!prefs.getBoolean("first_launch", false)){

            // is first launch
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("first_launch", true);
            edit.apply();

            String deviceLanguage = Locale.getDefault().getLanguage();
            Log.e("Language...", deviceLanguage);

            if((deviceLanguage.equals("en")) || (deviceLanguage.equals("de")) ) {
                // app promotion in English and German
                showAppPromotion();
            }
        }

        // The rating dialog's buttons have null listeners here; the dialog is handed to AppRate as
        // its custom layout.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_title))
                .setMessage(String.format(getString(R.string.rate_message), getString(R.string.app_name)))
                .setPositiveButton(getString(R.string.rate_yes), null)
                .setNegativeButton(getString(R.string.rate_never), null)
                .setNeutralButton(getString(R.string.rate_later), null);

        // AppRate is set up on every drawer opening. It prompts only after at least two days and
        // two launches, and not when the app has crashed.
        new AppRate(this)
                .setShowIfAppHasCrashed(false)
                .setMinDaysUntilPrompt(2)
                .setMinLaunchesUntilPrompt(2)
                .setCustomDialog(dialogBuilder)
                .init();
    }

    /**
     * A styled promotion dialog with a header, which back and outside taps cannot dismiss, so the
     * user must press the positive button to close it.
     */
    private void showAppPromotion(){

        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this)
                .setTitle(R.string.promotion_title)
                .setDescription(R.string.promotion_text)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColor(R.color.logoColor);

        builder.withDialogAnimation(false, Duration.SLOW)
                .setCancelable(false)
                .setScrollable(true, 15)
                .setPositiveText(R.string.lets_go)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Writes first_launch as true again; showInfoAndRatingPopup has already
                        // set it before this dialog appears.
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("first_launch", true);
                        edit.apply();
                    }
                })
                .show();
    }
}
