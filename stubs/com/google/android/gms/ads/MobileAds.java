package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (an ad service: no ad network here). */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
