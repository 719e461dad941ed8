/*
 * Lazily created, process-wide holder of a single Volley RequestQueue, which requests such as
 * ExampleRequest are added to.
 */
package com.torrilia.copenhagenairportguide.utils.weather;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class ExampleRequestManager {

    private static ExampleRequestManager instance;
    private final RequestQueue requestQueue;

    private ExampleRequestManager(Context context) {
        // The application context keeps the queue from holding on to the screen that first asked
        // for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ExampleRequestManager getInstance(Context context) {
        // The first caller's context builds the queue; contexts passed by later calls are ignored.
        if (instance == null)
            instance = new ExampleRequestManager(context);
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
