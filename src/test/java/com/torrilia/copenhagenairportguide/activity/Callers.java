package com.torrilia.copenhagenairportguide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrilia.copenhagenairportguide.Host;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.utils.SharedPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The callers' side: the home screen, the intent it started, the web view and the network. */
final class Callers {

    static final AirportDetails CPH = new AirportDetails("CPH", "EKCH", "Copenhagen Airport", "Denmark",
            "55.618", "12.656", "17", "https://v.ip", "https://www.cph.dk", "https://w.iki");

    static AirportDetailsActivity home() {
        Host.initWorkManager();
        // no weather server here: its requests stay on this machine
        SharedPrefUtil.getInstance().saveString("weather_url", "http://127.0.0.1:9/?lat=%1$s&lon=%2$s");
        return Robolectric.buildActivity(AirportDetailsActivity.class, new Intent().putExtra("extra_data", CPH)).setup().get();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Sets the network to the given info (null: offline) and returns the previous one. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo old = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return old;
    }

    /** Offline at start: the error view with its message and nothing loaded; once online, retry loads the page. */
    static void assertRetryLoadsOnceOnline(Activity a, NetworkInfo online, String page) {
        View empty = a.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.no_connection), text(empty, R.id.msg));
        assertNull(url(a));
        network(online);
        empty.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(page, url(a));
    }
}
