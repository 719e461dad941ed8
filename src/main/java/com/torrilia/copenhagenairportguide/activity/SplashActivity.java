/*
 * Shows a splash screen while an interstitial ad loads, then opens AirportDetailsActivity at most
 * once: after the ad closes, when it fails to load, or after 8 seconds without an ad on screen.
 * mInterstitialAd doubles as the not-yet-moved-on flag because startNextActivity clears it, and
 * isAdShowing lets that move happen after onPause has already finished the splash beneath the ad.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.torrilia.copenhagenairportguide.R;

public class SplashActivity extends AppCompatActivity
{

    private InterstitialAd mInterstitialAd;
    /**
     * Delay in milliseconds before mAdChecker runs: 8000 ms, so without an ad shown the splash
     * lasts at most 8 seconds.
     */
    private static final int SPLASH_MAXIMUM_DELAY = 8000;
    private boolean isAdShowing = false;
    private Handler mHandler;

    private Runnable mAdChecker = new Runnable()
    {
        @Override
        public void run()
        {
            // While an ad is on screen the move waits for onAdClosed instead.
            if(!isAdShowing)
            {
                Log.e("SPLASH","MAXIMUM TIME FINISHED");
                startNextActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, getString(R.string.ad_mob_app_id));
        mHandler = new Handler();

        loadInterstitialAd();
        // The listener is attached from a message posted to the main thread, so it is set after
        // onCreate returns, while the load started just before runs asynchronously.
        new Handler().post(new Runnable()
            {
            @Override
            public void run()
            {
                mInterstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        super.onAdLoaded();
                        // Too late when the splash has moved on (the ad is null then) or was closed
                        // by a pause.
                        if(SplashActivity.this.isFinishing() || null == mInterstitialAd)
                        {
                            Log.e("Interstitial", "Has Loaded but not shown");
                            startNextActivity();
                        }
                        else
                        {
                            mInterstitialAd.show();
                            isAdShowing = true;
                            Log.e("Interstitial","Has Shown");
                        }
                    }

                    @Override
                    public void onAdClosed()
                    {
                        Log.e("Interstitial","Has Closed");
                        startNextActivity();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        super.onAdFailedToLoad(errorCode);
                        Log.e("Interstitial","Load Failed");
                        startNextActivity();
                    }
                });
                }
            });
                mHandler.postDelayed(mAdChecker, SPLASH_MAXIMUM_DELAY);


    }

    private void startNextActivity()
    {
        // Moves on once: not again after the timeout or an ad answer already did, nor after a
        // pause closed the splash while no ad was showing.
        if (null == mInterstitialAd || (isFinishing() && !isAdShowing))
        {
            return;
        }
        // Example: an ad shown at 3 s pauses and finishes the splash; when it closes, isFinishing
        // is true but so is isAdShowing, so the move goes ahead. If home was pressed before any
        // ad, a later load finds isFinishing true and isAdShowing false and returns above.
        mInterstitialAd = null;
        startActivity(new Intent(this, AirportDetailsActivity.class));
        finish();
    }
    @Override
    protected void onPause()
    {
        super.onPause();

        Log.e("onPause", "FINISHED ACTIVITY");
        // Any loss of the foreground finishes the splash, including the interstitial covering it;
        // the isAdShowing test in startNextActivity still lets the closed ad open the next screen.
        finish();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mHandler != null)
        {
            // Cancels the pending timeout so it cannot fire after the splash has stopped.
            mHandler.removeCallbacks(mAdChecker);
            Log.e("onStop", "Remove Callbacks");
        }
    }

    private void loadInterstitialAd()
    {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));
        // The outcome of this asynchronous load reaches the listener set in onCreate.
        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }
}
