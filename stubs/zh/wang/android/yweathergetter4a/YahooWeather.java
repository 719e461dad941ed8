/*
 * Reads the URL setting and formats latitude and longitude into it. On a new thread it fetches and
 * parses the condition, then posts the info or an error type to the main looper.
 */
package zh.wang.android.yweathergetter4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Stand-in for YWeatherGetter4a's YahooWeather (the Yahoo service is retired): fetches the current
 * condition from the address in the app's "weather_url" setting (default: Yahoo's) on a
 * background thread and answers on the main looper.
 */
public class YahooWeather {
    static final String DEFAULT_URL =
            "https://weather-ydn-yql.media.yahoo.com/forecastrss?lat=%1$s&lon=%2$s&format=json&u=c";
    private static final YahooWeather INSTANCE = new YahooWeather();

    public enum ErrorType {
        ConnectionFailed,
        ParsingFailed
    }

    private YahooWeather() {
    }

    public static YahooWeather getInstance() {
        return INSTANCE;
    }

    /**
     * Answers gotWeatherInfo(info, null), or (null, ConnectionFailed / ParsingFailed). An unset or
     * empty "weather_url" means Yahoo's address, as in the app's Config.
     */
    public void queryYahooWeatherByLatLon(Context context, final double lat, final double lon,
                                          final YahooWeatherInfoListener listener) {
        String setting = PreferenceManager.getDefaultSharedPreferences(context).getString("weather_url", "");
        final String url = setting.isEmpty() ? DEFAULT_URL : setting;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherInfo info = null;
                ErrorType error = null;
                try {
                    // A setting whose format specifiers don't fit two doubles throws in
                    // String.format, which the RuntimeException catch reports as ConnectionFailed,
                    // as it does a status outside 200–299.
                    info = parse(fetch(String.format(Locale.US, url, lat, lon)));
                } catch (IOException | RuntimeException e) {
                    error = ErrorType.ConnectionFailed;
                } catch (JSONException e) {
                    error = ErrorType.ParsingFailed;
                }
                answer(listener, info, error);
            }
        }, "YahooWeather").start();
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Reads {"current_observation":{"condition":{"text":"Sunny","temperature":21}}}. */
    private static WeatherInfo parse(String body) throws JSONException {
        JSONObject condition = new JSONObject(body).getJSONObject("current_observation").getJSONObject("condition");
        return new WeatherInfo(condition.getString("text"), condition.getInt("temperature"));
    }

    private static void answer(final YahooWeatherInfoListener listener, final WeatherInfo info, final ErrorType error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.gotWeatherInfo(info, error);
            }
        });
    }
}
