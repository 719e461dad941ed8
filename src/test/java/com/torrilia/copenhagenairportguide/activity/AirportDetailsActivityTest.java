/*
 * Robolectric tests of the home screen against a local HTTP server that stands in for the weather
 * service. setUp points the "weather_url" preference at that server, which answers every request
 * with the current weather text, 21 degrees and the chosen status, and counts its answers. Helpers
 * start the screen and wait for its background database read and delayed display. Others search
 * and pick airports, fake location and connectivity, run MyWorker directly and count shown dialogs
 * by title. The tests check what is shown and which screens open, and they cover offline use, a
 * slow or broken database and other locales.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.location.*;
import android.net.*;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import androidx.work.*;

import com.afollestad.materialdialogs.*;
import com.sun.net.httpserver.HttpServer;
import com.torrilia.copenhagenairportguide.Host;
import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirportDetailsActivityTest {
    /**
     * Titles of the promotion and rating dialogs that shown() counts.
     */
    private static final String PROMO = "Try our airport guide for the whole world", RATE = "Rate this app";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the server thread after each answer; awaitWeather polls it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * weather and status are set by the test thread and read on the server's thread; volatile
     * makes each change visible there.
     */
    private volatile String weather = "Sunny";
    private volatile int status = 200;
    private HttpServer server;
    private Locale locale;
    private AirportDetailsActivity home;

    @Before
    public void setUp() throws Exception {
        Host.initWorkManager();
        locale = Locale.getDefault();
        // The UK default makes temperatures show in Celsius. tearDown restores the previous
        // default.
        Locale.setDefault(Locale.UK);
        // Port 0 lets the system pick a free port, which is read back when building the preference
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b = ("{\"current_observation\":{\"condition\":{\"text\":\"" + weather + "\",\"temperature\":21}}}").getBytes();
            x.sendResponseHeaders(status, b.length);
            x.getResponseBody().write(b);
            x.close();
            // Counted only after the answer has been written and the exchange closed, so a count
            // of n means n complete answers.
            hits.incrementAndGet();
        });
        server.start();
        // Set before any screen starts, so the first weather request already goes to this server.
        SharedPrefUtil.getInstance().saveString("weather_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/?lat=%1$s&lon=%2$s");
    }

    @After
    public void tearDown() {
        server.stop(0);
        Locale.setDefault(locale);
    }

    /**
     * Waits for the screen's background database read, then lets 1500 ms of main-looper time pass
     * so the delayed display has run.
     */
    private void start(Intent intent) throws Exception {
        home = Robolectric.buildActivity(AirportDetailsActivity.class, intent).setup().get();
        Host.awaitLookup(home);
        Host.pass(1500);
    }

    private void start() throws Exception {
        start(new Intent(app, AirportDetailsActivity.class));
    }

    /**
     * An airport handed in through the intent rather than read from the database. Its altitude 137
     * is shown as 41.76m, matching 137 × 0.3048 = 41.7576 rounded to two places.
     */
    private Intent arlanda() {
        String web = "https://www.swedavia.com/arlanda";
        return new Intent(app, AirportDetailsActivity.class).putExtra("intentExtra", false).putExtra("extra_data",
                new AirportDetails("ARN", "ESSA", "Stockholm Arlanda Airport", "Sweden", "59.651944", "17.918611", "137", web, web, web));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // The resource id the image's drawable was created from, so icons can be compared with
        // R.mipmap values.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void awaitWeather(boolean shown) throws Exception {
        // Polls for up to 20 s until the server has answered at least twice and, when shown is
        // true, the temperature text is filled in. The sleep and pass(0) then run anything the
        // answers posted to the main thread.
        Host.awaitMain(() -> hits.get() >= 2 && (!shown || !text(R.id.tv_temp).isEmpty()));
        Thread.sleep(300);
        Host.pass(0);
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Null when the click starts no activity, which missingLinksToast relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private String screen(Intent intent) {
        // For example ".activity.MapsActivity" becomes "MapsActivity".
        return intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    /**
     * The tv_code texts of all adapter rows joined by spaces, for example "OSL", or "" when no row
     * matches.
     */
    private String codes(Adapter rows) {
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++)
            found.append(((TextView) rows.getView(i, null, new FrameLayout(home)).findViewById(R.id.tv_code)).getText()).append(' ');
        return found.toString().trim();
    }

    private void search(String query, String expected) throws Exception {
        AutoCompleteTextView field = home.findViewById(R.id.editText);
        field.setText(query);
        // Filtering finishes off the main thread, so the adapter is polled until it holds the
        // expected codes.
        Host.awaitMain(() -> codes(field.getAdapter()).equals(expected));
        assertEquals(expected, codes(field.getAdapter()));
    }

    private void pick(String code) throws Exception {
        // Searching the exact code leaves that single row, which is then clicked.
        search(code, code);
        ((AutoCompleteTextView) home.findViewById(R.id.editText)).getAdapter().getView(0, null, new FrameLayout(home)).performClick();
    }

    private void offline() {
        // No active network info is how the screen sees being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Grants fine location and makes a fresh GPS fix the only last-known location, so MapUtility
     * returns exactly these coordinates.
     */
    private void at(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private String pref(String key) {
        return SharedPrefUtil.getInstance().getString(key);
    }

    private WorkInfo.State state(String id) throws Exception {
        return WorkManager.getInstance().getWorkInfoById(UUID.fromString(id)).get().getState();
    }

    private void work() throws Exception {
        // Run on a separate thread because MyWorker queries Room, which refuses queries on the
        // main thread.
        Worker worker = new MyWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), null, 0, null, null, null));
        assertEquals(ListenableWorker.Result.success(), Executors.newSingleThreadExecutor().submit(worker::doWork).get());
    }

    private void drawer() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Closing first turns each call into a fresh opening, which is what triggers the promotion
        // and rating checks.
        drawer.closeDrawer(Gravity.START, false);
        drawer.openDrawer(Gravity.START, false);
        Host.pass(0);
    }

    private Intent item(int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Counts every dialog shown so far whose title matches. Dialogs of other kinds map to a null
     * title and are never counted.
     */
    private long shown(String title) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> title.equals(d instanceof MaterialDialog
                ? ((MaterialDialog) d).getTitleView().getText().toString()
                : d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getTitle()) : null)).count();
    }

    /**
     * The server's 21 degrees shows in Celsius under the UK locale set in setUp.
     */
    @Test
    public void showsCopenhagenFromTheDatabaseWithTheWeather() throws Exception {
        start();
        assertEquals("Copenhagen Airport", text(R.id.airport_name));
        assertEquals("CPH EKCH Denmark 5.18m", text(R.id.iata) + " " + text(R.id.icao) + " " + text(R.id.country) + " " + text(R.id.altitude));
        awaitWeather(true);
        assertEquals("Sunny 21 \u00BAC", text(R.id.tv_temp));
        assertEquals(R.mipmap.ic_sunny, icon(R.id.iv_temp));
    }

    @Test
    public void aSlowDatabaseDelaysTheAirportWithoutAnError() throws Exception {
        // While the test holds the database's opening lock, the screen's background read is
        // blocked. Three seconds pass without an error toast and with the main layout hidden.
        synchronized (Host.databaseLock()) {
            home = Robolectric.buildActivity(AirportDetailsActivity.class, new Intent(app, AirportDetailsActivity.class)).setup().get();
            Host.pass(3000);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
        }
        Host.awaitLookup(home);
        Host.pass(100);
        assertEquals("Copenhagen Airport", text(R.id.airport_name));
    }

    @Test
    public void anUnreadableDatabaseShowsTheErrorAlsoForASearchPick() throws Exception {
        // Puts bytes that are not a database where the bundled database file belongs, so every
        // read of it fails.
        java.io.File db = app.getDatabasePath("airport_db.db");
        db.getParentFile().mkdirs();
        java.nio.file.Files.write(db.toPath(), "not a database".getBytes());
        start();
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A pick from the search also reads the database, so it ends in the same error and the
        // layout stays hidden.
        pick("OSL");
        Host.awaitLookup(home);
        Host.pass(1500);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void showsTheHandedAirport() throws Exception {
        // The handed airport is shown without a database read.
        start(arlanda());
        assertEquals("Stockholm Arlanda Airport", text(R.id.airport_name));
        assertEquals("ESSA 41.76m", text(R.id.icao) + " " + text(R.id.altitude));
    }

    @Test
    public void offlineHandedAirportToastsAndStaysHidden() throws Exception {
        // Offline before start: a handed airport gives the toast at once and stays hidden even
        // after the display delay.
        offline();
        home = Robolectric.buildActivity(AirportDetailsActivity.class, arlanda()).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
        Host.pass(1500);
        assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void searchShowsThePickedAirportAndCloseClears() throws Exception {
        start();
        search("oslo", "OSL");
        pick("OSL");
        Host.pass(1500);
        assertEquals("Oslo Airport, Gardermoen", text(R.id.airport_name));
        assertEquals("", text(R.id.editText));
        ((TextView) home.findViewById(R.id.editText)).setText("x");
        // Any text in the field shows the close button, and clicking it empties the field and
        // hides the button again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_close).getVisibility());
        home.findViewById(R.id.search_close).performClick();
        assertEquals("", text(R.id.editText));
        assertEquals(View.GONE, home.findViewById(R.id.search_close).getVisibility());
    }

    @Test
    public void searchMatchesCodeAndNameInAnyCase() throws Exception {
        start();
        // Matches ignore case on both code and name, including non-ASCII letters such as Ö. "zzz"
        // matches nothing.
        search("fRa", "FRA");
        search("MALMÖ", "MMX");
        search("aRLAnda", "ARN");
        search("zzz", "");
    }

    @Test
    public void searchAfterAHandedAirportReadsTheDatabaseAndNeedsAConnection() throws Exception {
        start(arlanda());
        // Even after a handed airport, a pick reads the database. Holding the lock keeps Arlanda
        // on screen until the read can finish.
        synchronized (Host.databaseLock()) {
            pick("LHR");
            Host.pass(3000);
            assertEquals("Stockholm Arlanda Airport", text(R.id.airport_name));
        }
        Host.awaitLookup(home);
        Host.pass(100);
        assertEquals("London Heathrow Airport", text(R.id.airport_name));
        // Offline, a pick only toasts and the previous airport stays.
        offline();
        pick("FRA");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        Host.pass(1500);
        assertEquals("London Heathrow Airport", text(R.id.airport_name));
    }

    @Test
    public void savesTheLocationAndReplacesThePeriodicWork() throws Exception {
        // The position is saved as the strings "55.6" and "12.6". Each start cancels the
        // previously enqueued periodic work and stores the new work id under "work".
        at(55.6, 12.6);
        start();
        assertEquals("55.6 12.6", pref("lat") + " " + pref("lag"));
        String first = pref("work");
        assertFalse(state(first).isFinished());
        start();
        assertEquals(WorkInfo.State.CANCELLED, state(first));
        assertNotEquals(first, pref("work"));
        assertFalse(state(pref("work")).isFinished());
    }

    @Test
    public void workerNotifiesOnlyBesideAnAirportAndItsIntentOpensIt() throws Exception {
        // Paris has no bundled airport within 5000 m, so the first run posts nothing.
        at(48.85, 2.35);
        start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        work();
        assertEquals(0, shadowOf(manager).size());
        // Close to Copenhagen Airport, so this run updates the saved position and posts the
        // notification.
        at(55.62, 12.65);
        work();
        assertEquals("55.62", pref("lat"));
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("fromGrofence", false));
        String work = pref("work");
        // Opening from the notification shows that airport and leaves the scheduled work id
        // unchanged.
        start(open);
        assertEquals("Copenhagen Airport", text(R.id.airport_name));
        assertEquals(work, pref("work"));
    }

    @Test
    public void workerBeforeTheFirstHomeScreenLeavesTheBundledDatabase() throws Exception {
        // Running the worker before any home screen must not leave an empty database that would
        // stop the bundled one from being copied.
        at(55.62, 12.65);
        work();
        start();
        assertEquals("Copenhagen Airport", text(R.id.airport_name));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        start();
        Intent map = click(R.id.airport_map);
        assertEquals("MapsActivity true CPH", screen(map) + " " + map.getBooleanExtra("airport_map", false)
                + " " + ((AirportDetails) map.getSerializableExtra("extra_data")).getIATA());
        Intent to = click(R.id.navigate_to_airport);
        assertEquals("MapsActivity false", screen(to) + " " + to.getBooleanExtra("airport_map", true));
        assertEquals("InfoActivity arrival", screen(to = click(R.id.arrivals)) + " " + to.getStringExtra("intentExtra"));
        assertEquals("InfoActivity departure", screen(to = click(R.id.departures)) + " " + to.getStringExtra("intentExtra"));
        // With showInfo off, arrivals and departures skip InfoActivity and go straight to the
        // flight board.
        SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
        assertEquals("ArrivalsDeparturesActivity arrivals", screen(to = click(R.id.arrivals)) + " " + to.getStringExtra("flight_mode"));
        assertEquals("ArrivalsDeparturesActivity departures", screen(to = click(R.id.departures)) + " " + to.getStringExtra("flight_mode"));
        assertEquals("GoogleSearchActivity https://en.wikipedia.org/wiki/Copenhagen_Airport", screen(to = click(R.id.wikipedia)) + " " + to.getStringExtra("URL"));
        assertEquals("GoogleSearchActivity https://www.cph.dk/en", screen(to = click(R.id.airport_website)) + " " + to.getStringExtra("URL"));
        assertEquals("GoogleSearchActivity https://www.cph.dk/en", screen(to = click(R.id.vip)) + " " + to.getStringExtra("URL"));
        assertEquals("AirlineActivity", screen(click(R.id.airlines_info)));
    }

    @Test
    public void missingLinksToast() throws Exception {
        start();
        // Malmö has no wikipedia, website or lounge link, so each button only toasts and starts
        // nothing.
        pick("MMX");
        Host.pass(1500);
        assertEquals("Malmö Airport", text(R.id.airport_name));
        assertNull(click(R.id.wikipedia));
        assertEquals("No Wikipedia page for this airport", ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.airport_website));
        assertEquals("No website for this airport", ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.vip));
        assertEquals("No lounge information for this airport", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerPromotesAndOpensItsScreens() throws Exception {
        start();
        drawer();
        assertEquals(1, shown(PROMO));
        assertEquals(0, shown(RATE));
        // The drawer items in menu order; the last three open ComparisonActivity with "extra"
        // values 1, 2 and 3.
        int[] ids = {R.id.airport, R.id.favorite, R.id.wifi_map, R.id.flight_radar, R.id.time_calc, R.id.flight_comp, R.id.hotel_comp, R.id.missed_flight};
        StringBuilder opened = new StringBuilder();
        for (int id : ids) {
            Intent next = item(id);
            opened.append(screen(next)).append(next.getIntExtra("extra", 0)).append(' ');
        }
        assertEquals("AirportMapActivity0 FavoriteActivity0 WifiMapActivity0 FlightRadarActivity0 TimeCalculatorActivity0 "
                + "ComparisonActivity1 ComparisonActivity2 ComparisonActivity3 ", opened.toString());
        assertEquals("market://details?id=com.torrilia.flightboard", item(R.id.all_in_one_airport_guide).getDataString());
        // With checkActivities on, starting an intent that nothing resolves fails. The store link
        // then falls back to the web address, which the registered browser resolves.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.torrilia.flightboard"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getDataString(), item(R.id.all_in_one_airport_guide).getDataString());
        item(R.id.close);
        assertEquals("Goodbye!", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void promotionOnceAndOnlyInEnglishOrGerman() throws Exception {
        // The promotion shows only under English or German. Clearing "App_Promotion" resets its
        // shown state before the German try.
        Locale.setDefault(Locale.FRANCE);
        start();
        drawer();
        assertEquals(0, shown(PROMO));
        app.getSharedPreferences("App_Promotion", 0).edit().clear().commit();
        Locale.setDefault(Locale.GERMANY);
        drawer();
        assertEquals(1, shown(PROMO));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the positive button the promotion does not show again.
        drawer();
        assertEquals(1, shown(PROMO));
    }

    @Test
    @Config(instrumentedPackages = "com.tjeannin")
    public void ratingAfterTwoLaunchesAndTwoDaysUntilNever() throws Exception {
        // One launch and two openings are not enough. After two days pass (172,800,000 ms) the
        // rating dialog shows.
        start();
        drawer();
        drawer();
        assertEquals(0, shown(RATE));
        Host.pass(2 * 24 * 3600 * 1000L);
        drawer();
        assertEquals(1, shown(RATE));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button means never, so the next opening shows no new rating dialog.
        drawer();
        assertEquals(1, shown(RATE));
    }

    @Test
    public void weatherFollowsLocaleAndConditionAndSurvivesServerErrors() throws Exception {
        // Under the US locale the same 21 °C is shown as 69 °F.
        Locale.setDefault(Locale.US);
        weather = "Showers";
        start();
        awaitWeather(true);
        assertEquals("Showers 69 \u00BAF", text(R.id.tv_temp));
        assertEquals(R.mipmap.ic_shower, icon(R.id.iv_temp));
        Locale.setDefault(Locale.GERMANY);
        weather = "Partly Cloudy";
        hits.set(0);
        start();
        awaitWeather(true);
        // Under German with "Partly Cloudy", the condition text is left out, the small icon is
        // hidden and the large icon shows cloudy.
        assertEquals(" 21 \u00BAC", text(R.id.tv_temp));
        assertEquals(View.GONE, home.findViewById(R.id.iv_temp).getVisibility());
        assertEquals(R.mipmap.ic_cloudy, icon(R.id.iv_temp_large));
        // After a 500 answer the new airport still shows and the last temperature stays.
        status = 500;
        hits.set(0);
        pick("FRA");
        Host.pass(1500);
        awaitWeather(false);
        assertEquals("Frankfurt Airport", text(R.id.airport_name));
        assertEquals(" 21 \u00BAC", text(R.id.tv_temp));
    }

    @Test
    public void settingsMenuAndTapOutsideHidesKeyboard() throws Exception {
        start();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals("SettingsActivity", screen(shadowOf(app).getNextStartedActivity()));
        View field = home.findViewById(R.id.editText);
        shadowOf(home).setCurrentFocus(field);
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // A touch at (10, 400), away from the focused field, hides the soft keyboard.
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnHomeOnly() throws Exception {
        start();
        home.onBackPressed();
        // Waiting 2.1 s puts the first press outside the two-second window, so the next press only
        // toasts.
        Thread.sleep(2100);
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertEquals("Goodbye!", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        int toasts = ShadowToast.shownToastCount();
        // On a handed airport, back finishes at once without any toast.
        start(arlanda());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
