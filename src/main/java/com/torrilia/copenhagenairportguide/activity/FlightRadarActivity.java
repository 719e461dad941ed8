/*
 * Shows a flight-map website in a WebView, centred on the device position when location permission
 * is held, and changes the loaded page with injected JavaScript. onCreate sets up the toolbar,
 * starts loading an interstitial ad and calls init, which reads the location and then loadWebView.
 * loadWebView installs a client that hides the WebView while a page loads. When the page finishes,
 * injectJS hides page elements and shows the WebView again. With no network an error screen with a
 * retry button is shown, and the menu's refresh reloads the page, first showing an interstitial
 * when enabled and loaded.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrilia.copenhagenairportguide.Config;
import com.torrilia.copenhagenairportguide.ConnectionCheck;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.utils.CommonMethods;
import com.torrilia.copenhagenairportguide.utils.PermissionManager;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;
import com.torrilia.copenhagenairportguide.utils.fetchLocation.MapUtility;

import java.util.Locale;

/**
 * Activity using Flight radar24 website to show map and data
 * **/

public class FlightRadarActivity extends AppCompatActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private static final String TAG = FlightRadarActivity.class.getSimpleName();
    /**
     * Starts as the site's home page; loadWebView and the permission callback replace it with a
     * position URL, which is kept for later retries.
     */
    private String baseUrl = "https://www.flightradar24.com";
    private InterstitialAd mInterstitialAd;
    private ConnectionCheck mConCheck;
    /**
     * These are null until a location is read with permission granted. loadWebView checks them
     * rather than currentLatLng, which starts as a non-null zero array.
     */
    private Double latitude, longitude;
    private Double pLatitude = 0.0;
    private Double pLongitude = 0.0;
    MapUtility mapUtility;
    private PermissionManager permissionManager;
    /**
     * Starts as a zero array, so it is non-null even when no location was read.
     */
    double[] currentLatLng = new double[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_radar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just been given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.flight_radar));
        loadInterstitialAd();
        init();

    }

    private void init() {
        mConCheck = new ConnectionCheck(this);
        permissionManager = new PermissionManager(this);
        mapUtility = new MapUtility();
        if (permissionManager.checkLocationPermission(this)) {
            currentLatLng = mapUtility.getCurrentLatLong(this);
            // A null position gives 0.0 for both values; they are then non-null but currentLatLng
            // is null, so loadWebView still uses the plain site URL.
            latitude = currentLatLng != null ? currentLatLng[0] : 0.0;
            longitude = currentLatLng != null ? currentLatLng[1] : 0.0;
        }

        loadWebView();
    }

    private void loadWebView() {
        // JavaScript is needed both by the site and by the javascript: URLs used to change it; DOM
        // storage gives the page localStorage and sessionStorage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page stays hidden behind the progress indicator until injectJS shows it, so
                // it is not seen unchanged while loading.
                view.setVisibility(View.GONE);
                CommonMethods.showBlueProgress(FlightRadarActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs the page edits and then reveals the WebView; this happens on every finished
                // load, reloads included.
                injectJS();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading");
                // Returning false lets the WebView follow every link itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a missing connection brings up the error screen; other load errors are
                // passed to the default handling alone.
                if (!mConCheck.isNetworkAvailable()) {
                    try {
                        showErrorScreen(getString(R.string.no_connection));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Every touch schedules, 1 ms later, one script hiding elements with class 'row buttons'.
        // Another starts a new 1 ms interval hiding the first 'dl-apps android show' element, and
        // intervals from earlier touches keep running.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:(function() { var x = document.getElementsByClassName('row buttons'); var i; for (i = 0; i < x.length; i++) { x[i].style.display='none';}})()");
                        mWebView.loadUrl("javascript:(function() { setInterval( function(){ document.getElementsByClassName('dl-apps android show')[0].style.display='none'; },1) })()");
                    }
                }, 1);

                // Returning false leaves the touch to the WebView, so scrolling and taps on the
                // page still work.
                return false;
            }
        });
        if (mConCheck.isNetworkAvailable()) {
            if (currentLatLng != null && latitude != null && longitude != null) {
                baseUrl = "https://www.flightradar24.com/" + String.format(Locale.US, "%.2f", (latitude)) + "," + String.format(Locale.US, "%.2f", (longitude)) + "/5";
            }
            mWebView.loadUrl(baseUrl);
            Log.e("WEB URL", baseUrl);
        } else {
            try {
                showErrorScreen(getString(R.string.no_connection));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Each loadUrl call runs one script in the current page. The catch covers only exceptions on
     * the Java side, and the progress indicator is hidden and the WebView shown afterwards either
     * way.
     */
    private void injectJS() {
        try {

            mWebView.loadUrl("javascript:(function() { document.getElementById('disable-page-text').style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('modalBlackout-logo')[0].style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementById('icon-close').style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('pnl-component airport-action-bar')[0].style.display='none';})()");
            // Clicks the first element with class 'btn btn-blue', if the page has one.
            mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('btn btn-blue')[0].click();})()");
            // Starts a 100 ms interval hiding the first 'adslot' element; each finished page load
            // adds one more interval.
            mWebView.loadUrl("javascript:(function() { setInterval( function(){ document.getElementsByClassName('adslot')[0].style.display='none'; },100) })()");
            mWebView.loadUrl("javascript:(function() { document.getElementById('navTopBusiness').style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementById('navTopApps').style.display='none';})()");
            // Adds a style sheet that turns off pointer events on the listed selectors, so those
            // elements stop responding to taps. The styleSheet branch covers engines whose style
            // elements take styleSheet.cssText instead of a text node.
            mWebView.loadUrl("javascript:(function() {var css = '.imageLink, .item aircraftInfo, .item, .item playback a{pointer-events: none; cursor: default;}',\n" +
                    " head = document.head || document.getElementsByTagName('head')[0],\n" +
                    " style = document.createElement('style');\n" +
                    "\n" +
                    " style.type = 'text/css';\n" +
                    " if (style.styleSheet){\n" +
                    " style.styleSheet.cssText = css;\n" +
                    " } else {\n" +
                    " style.appendChild(document.createTextNode(css));\n" +
                    " }\n" +
                    "\n" +
                    " head.appendChild(style); })()");

        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonMethods.hideProgress();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * The empty_view layout has to be part of activity_flight_radar. Retry hides it and calls
     * loadWebView again, which re-checks the network and installs the client and touch listener
     * anew.
     */
    private void showErrorScreen(String error_msg) {
        View empty_view = findViewById(R.id.empty_view);
        empty_view.setVisibility(View.VISIBLE);
        TextView msg = empty_view.findViewById(R.id.msg);
        msg.setText(error_msg);
        Button retry_button = empty_view.findViewById(R.id.retry_button);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorScreen();
                loadWebView();
            }
        });
    }

    public void hideErrorScreen() {
        View empty_view = findViewById(R.id.empty_view);
        if (empty_view.getVisibility() == View.VISIBLE) {
            empty_view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch still falls through to super.onOptionsItemSelected, and its result is
        // returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.menuRefresh) {
            if (Config.SHOW_INTERSTITIAL) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // The listener is attached after show(). Closing the ad loads a fresh
                    // InterstitialAd for the next refresh and then reloads the page.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            loadInterstitialAd();
                            mWebView.reload();
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // A failed ad load also ends in a page reload.
                            mWebView.reload();
                        }
                    });
                } else {
                    // With no ad ready, the page reloads straight away.
                    mWebView.reload();
                }
            }
            else {
                mWebView.reload();
            }
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly, so a back press never steps back through the WebView's
        // page history.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle so the WebView pauses and resumes its own processing along with
        // the activity.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // location permission request
            case PermissionManager.LOCATION_REQUEST_CODE:
                for (int i = 0; i < permissions.length; i++) {
                    // Each entry stores its never-ask-again flag as the negation of the rationale
                    // result, whatever its grant result.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(FlightRadarActivity.this, permissions[i]);
                    SharedPrefUtil.getInstance().setNeverAskAgain(permissions[i], !showRationale);

                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // After a grant the position is read and, when one is returned, the page
                        // reloads centred on it; a null result leaves the current page in place.
                        currentLatLng = mapUtility.getCurrentLatLong(this);
                        latitude = currentLatLng != null ? currentLatLng[0] : 0.0;
                        longitude = currentLatLng != null ? currentLatLng[1] : 0.0;
                        if (currentLatLng != null) {
                            baseUrl = "https://www.flightradar24.com/" + String.format(Locale.US, "%.2f", (latitude)) + "," + String.format(Locale.US, "%.2f", (longitude)) + "/5";
                            mWebView.loadUrl(baseUrl);
                        }

                    } else if (SharedPrefUtil.getInstance().getNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Once the user has chosen not to be asked again, the system prompt no
                        // longer appears, so PermissionManager's dialog is used.
                        PermissionManager.showDialogLocation(this);
                    } else {
                        new AlertDialog.Builder(FlightRadarActivity.this)
                                .setTitle(R.string.alert_title)
                                .setMessage(R.string.permission_required_message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The retry sends its answer back into this method under
                                        // the same request code.
                                        ActivityCompat.requestPermissions(FlightRadarActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling the explanation dialog closes the screen.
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

    private void loadInterstitialAd() {
        // A new InterstitialAd replaces the previous one on every call; onCreate and onAdClosed
        // both call this.
        mInterstitialAd = new InterstitialAd(this);
    //admob
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));
        // The ad request is built with a test-device entry before loading.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
