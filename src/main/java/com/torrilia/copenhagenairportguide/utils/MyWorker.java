/*
 * Background job that turns the device's last known position into a "nearby airport" notification.
 * It reads the position through MapUtility and stores it as strings in the preferences. Only when
 * the bundled database file already exists does it load the single airport row through Room. It
 * then walks the list in stored order and stops at the first airport within NEARBY_METRES. Every
 * path returns success, so WorkManager never schedules a retry; the next run comes from the
 * periodic schedule.
 */
package com.torrilia.copenhagenairportguide.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.activity.AirportDetailsActivity;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.model.AirportDetailsMain;
import com.torrilia.copenhagenairportguide.room.AirportDetailsDB;
import com.torrilia.copenhagenairportguide.utils.fetchLocation.MapUtility;

/**
 * The periodic job that AirportDetailsActivity schedules: refreshes the saved location ("lat",
 * "lag") and, when it lies near an airport of the bundled database, posts a notification that
 * opens that airport's guide.
 */
public class MyWorker extends Worker {

    /**
     * Radius in metres. An airport counts as near when Location.distanceBetween gives 5000 or
     * less.
     */
    private static final float NEARBY_METRES = 5000;
    /**
     * Channel id, needed on Android 8 and later, for the nearby notification.
     */
    private static final String CHANNEL_ID = "nearby_airport";

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Null when no provider has a fix or the location permission is missing. The run then ends
        // without touching the saved position.
        double[] latLng = new MapUtility().getCurrentLatLong(getApplicationContext());
        if (latLng == null)
            return Result.success();
        // Saved as decimal strings, for example 55.62 becomes "55.62", under the keys "lat" and
        // "lag".
        SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latLng[0]));
        SharedPrefUtil.getInstance().saveString("lag", String.valueOf(latLng[1]));
        // The home screen copies the bundled database after enqueuing this work; opening it before
        // that would create an empty one, which the home screen then never replaces.
        if (!getApplicationContext().getDatabasePath("airport_db.db").exists())
            return Result.success();

        // Room rejects queries on the main thread. doWork runs on a WorkManager background thread,
        // so the blocking DAO call is allowed here.
        AirportDetailsMain airportDetailsMain = AirportDetailsDB.getInstance(getApplicationContext()).airportDetailsMainDao().getAirportDetailsData();
        // Null when the table has no row.
        if (airportDetailsMain == null)
            return Result.success();
        // distanceBetween writes its result into element 0 of this array, so one array is reused
        // for every airport.
        float[] distance = new float[1];
        // The first match in list order wins. The break means at most one notification per run,
        // even when several airports lie within range.
        for (AirportDetails airport : airportDetailsMain.getAirports()) {
            // AirportDetails keeps coordinates as strings. A stored value that is not a number
            // makes parseDouble throw and ends the run.
            Location.distanceBetween(latLng[0], latLng[1], Double.parseDouble(airport.getLat()), Double.parseDouble(airport.getLng()), distance);
            if (distance[0] <= NEARBY_METRES) {
                notifyNearby(airport);
                break;
            }
        }
        return Result.success();
    }

    private void notifyNearby(AirportDetails airport) {
        Context context = getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 on. Creating a channel whose id already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        // AirportDetailsActivity reads the airport from "extra_data". "fromGrofence" marks a
        // launch from this notification. NEW_TASK is needed because the start comes from an
        // application context, not an activity.
        Intent intent = new Intent(context, AirportDetailsActivity.class)
                .putExtra("extra_data", airport)
                .putExtra("fromGrofence", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is fixed, so FLAG_UPDATE_CURRENT puts the newest airport's extras into
        // the existing pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Notification id 1 is fixed, so a later nearby airport replaces the earlier notification
        // instead of stacking. AutoCancel removes it once tapped.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.airport_nearby_title, airport.getName()))
                .setContentText(context.getString(R.string.airport_nearby_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
