package com.torrilia.copenhagenairportguide.airportTracking;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The tracking job that AirportDetailsActivity.startTrackingService would schedule; nothing calls
 * that method, so the job has no work of its own.
 */
public class TrackingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
