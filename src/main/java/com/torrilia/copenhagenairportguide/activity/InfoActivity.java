/*
 * Shows either an introduction image before the arrivals or departures list, or a
 * location-permission prompt, and then forwards to the screen named by the "intentExtra" string.
 * onCreate binds the views and calls initializer, which reads that string and the serialized
 * AirportDetails from the intent. In the arrival/departure case, initializer also hides Skip,
 * relabels Allow and picks an image by device language. The three click handlers share one rule:
 * in that case they save showInfo as false and call startNextActivity; otherwise the image and
 * Skip show a toast and Allow asks for location. The permission answer returns through
 * onRequestPermissionsResult, which forwards on a grant or asks again on a denial.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.utils.PermissionManager;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;

import java.util.Locale;

public class InfoActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through InfoActivity_ViewBinding, which also wires
     * each of these three views to its click handler; they are null before that call.
     */
    @BindView(R.id.iv_info)
    public ImageView ivInfo;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.tv_allow)
    public TextView tvAllow;

    private PermissionManager permissionManager;
    private AirportDetails airportDetails;
    /**
     * Destination key from the "intentExtra" extra; startNextActivity maps it to a screen, and the
     * values "arrival" and "departure" also switch this screen into its introduction mode.
     */
    private String nextActivity = "";
    /**
     * Sent as the "flight_mode" extra to ArrivalsDeparturesActivity: this value for "arrival",
     * modeDepartures for "departure".
     */
    private String modeArrivals = "arrivals";
    private String modeDepartures = "departures";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        // Must follow setContentView, since binding looks the views up in the layout just set, and
        // must precede initializer, which writes to tvSkip, tvAllow and ivInfo.
        ButterKnife.bind(this);

        initializer(getIntent());

    }

    private void initializer(Intent intent)
    {
        nextActivity = intent.getStringExtra("intentExtra");
        // Reads the activity's own intent rather than the parameter; from onCreate both are the
        // same object. The value is only forwarded to the next screen.
        airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");
        permissionManager = new PermissionManager(this);

        Log.i("language", Locale.getDefault().getDisplayLanguage());

        // Introduction mode; any other destination keeps the layout's own Skip button, Allow label
        // and image.
        if(nextActivity.equals("arrival") || nextActivity.equals("departure"))
        {
            tvSkip.setVisibility(View.GONE);
            tvAllow.setText(getString(R.string.lets_go));
            // getLanguage gives the language code of the default locale, so a device set to German
            // gets main_de; a language with no case here, such as Japanese "ja", falls to the
            // English image, the same as "en".
            switch (Locale.getDefault().getLanguage())
            {
                case "nl":
                    ivInfo.setImageResource(R.drawable.main_nl);
                    break;
                case "fr":
                    ivInfo.setImageResource(R.drawable.main_fr);
                    break;
                case "es":
                    ivInfo.setImageResource(R.drawable.main_es);
                    break;
                case "pt":
                    ivInfo.setImageResource(R.drawable.main_pt);
                    break;
                case "it":
                    ivInfo.setImageResource(R.drawable.main_it);
                    break;
                case "ru":
                    ivInfo.setImageResource(R.drawable.main_ru);
                    break;
                case "th":
                    ivInfo.setImageResource(R.drawable.main_th);
                    break;
                case "ar":
                    ivInfo.setImageResource(R.drawable.main_ar);
                    break;
                case "de":
                    ivInfo.setImageResource(R.drawable.main_de);
                    break;
                case "en":
                    ivInfo.setImageResource(R.drawable.main_en);
                    break;
                case "pl":
                    ivInfo.setImageResource(R.drawable.main_pl);
                    break;
                default:
                    ivInfo.setImageResource(R.drawable.main_en);
                    break;

            }
        }
    }

    @OnClick(R.id.iv_info)
    public void onInfoImageClick()
    {
        // Only the arrival and departure flows let a tap on the image continue, and saving
        // showInfo as false is the one state change before leaving.
        if(nextActivity.equals("arrival") || nextActivity.equals("departure"))
        {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        }
        else
        {
            // In the permission flow the image does not move on; the toast repeats that location
            // permission is required.
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.tv_skip)
    public void onSkipClick()
    {
        // Same rule as onInfoImageClick, so in the permission flow Skip only shows the toast and
        // never moves on without the permission.
        if(nextActivity.equals("arrival") || nextActivity.equals("departure"))
        {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        }
        else
        {
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.tv_allow)
    public void onAllowClick()
    {
        if(nextActivity.equals("arrival") || nextActivity.equals("departure"))
        {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        }
        else
        {
            // The answer is handled in onRequestPermissionsResult, which moves on only when fine
            // location is granted.
            permissionManager.requestPermissionForLocation();
        }
    }

    private void startNextActivity()
    {
        // Each named case starts its screen and then finishes this one, so back from the next
        // screen does not return here; an unknown key just finishes. For example "airportActivity"
        // opens MapsActivity with airport_map true, which makes MapsActivity zoom to 18 without a
        // marker.
        switch (nextActivity)
        {
            case "airportActivity":
                startActivity(new Intent(this, MapsActivity.class).putExtra("extra_data", airportDetails).putExtra("airport_map", true));
                finish();
                break;
            case "airportMapActivity":
                startActivity(new Intent(this, AirportMapActivity.class));
                finish();
                break;
            case "wifiMapActivity":
                startActivity(new Intent(this, WifiMapActivity.class));
                finish();
                break;
            case "favorite_activity":
                startActivity(new Intent(this, FavoriteActivity.class));
                finish();
                break;
            case "arrival":
                // Arrival and departure open the same activity; only the flight_mode value and the
                // extra key naming the mode differ.
                startActivity(new Intent(this, ArrivalsDeparturesActivity.class).putExtra("extra_data", airportDetails).putExtra("flight_mode", modeArrivals).putExtra("Arrivals","Arrivals"));
                finish();
                break;
            case "departure":
                startActivity(new Intent(this, ArrivalsDeparturesActivity.class).putExtra("extra_data", airportDetails).putExtra("flight_mode", modeDepartures).putExtra("Departures", "Departures"));
                finish();
                break;
            case "sameActivity":
                startActivity(new Intent(this, AirportDetailsActivity.class));
                finish();
                break;
            default:
                finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // LOCATION_REQUEST_CODE is the request code used by every location request in this class,
        // including the re-request dialogs.
        switch (requestCode)
        {
            case PermissionManager.LOCATION_REQUEST_CODE:
                // Runs once per permission in the answer; an interrupted request arrives with an
                // empty array and does nothing here.
                for(int i = 0; i < permissions.length; i++)
                {

                    // The stored never-ask-again flag is the inverse of the rationale answer,
                    // which the system gives as false once the user has chosen not to be asked
                    // again.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] );
                    SharedPrefUtil.getInstance().setNeverAskAgain(permissions[i], !showRationale);

                    // A grant is tested first, so a granted fine location always moves on whatever
                    // flag was just stored; only a denial reaches the two dialog branches.
                    if(permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        startNextActivity();
                    }
                    else if(SharedPrefUtil.getInstance().getNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        // Reached when the user has opted out of further prompts, so
                        // PermissionManager's dialog is shown instead of a new request.
                        PermissionManager.showDialogLocation(this);
                    }
                    else
                    {
                        // The user denied but can still be asked. OK re-requests with that code,
                        // which comes back into this method. Cancelling closes the screen.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.alert_title)
                                .setMessage(R.string.permission_required_message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        InfoActivity.this.finish();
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

    /**
     * Returns true below API 23 (no runtime permissions) or when fine location is already held.
     * Otherwise it starts a request, directly or after an explanation dialog, and returns false.
     * The answer arrives in onRequestPermissionsResult with LOCATION_REQUEST_CODE.
     */
    public boolean checkLocationPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                {

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    new android.support.v7.app.AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title)
                            .setMessage(R.string.permission_required_message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    ActivityCompat.requestPermissions(InfoActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            PermissionManager.LOCATION_REQUEST_CODE);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                // Pressing OK leaves through the button, not this listener, so
                                // only back or a touch outside the dialog closes the screen.
                                @Override
                                public void onCancel(DialogInterface dialogInterface)
                                {
                                    InfoActivity.this.finish();
                                }
                            })
                            .create()
                            .show();

                }
                else
                {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PermissionManager.LOCATION_REQUEST_CODE);
                }
                return false;
            }
            else
            {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back just closes the screen, without saving showInfo or starting any next screen.
        finish();
    }
}
