/*
 * A Volley request for the current weather at one point. The constructor fills latitude and
 * longitude into the address template that Config.getWeatherUrl() returns. Volley then sends it
 * with optional custom headers and body. The reply is decoded by the response's charset and parsed
 * with Gson into WeatherResponse, which deliverResponse hands to the listener. Parse failures
 * reach the error listener as a ParseError.
 */
package com.torrilia.copenhagenairportguide.utils.weather;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrilia.copenhagenairportguide.Config;
import com.torrilia.copenhagenairportguide.response.weatherResponse.WeatherResponse;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * The weather request for a place: latitude and longitude go into the weather service's address
 * (Config), and the JSON answer comes back as a WeatherResponse.
 */
public class ExampleRequest<T> extends Request<T> {

    private final Map<String, String> headers;
    private final String body;
    private final Response.Listener<T> listener;

    public ExampleRequest(int method, String lat, String lng, Map<String, String> headers, String body,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The template's first and second format arguments receive lat and lng, for example
        // "...?lat=%1$s&lon=%2$s". Locale.US fixes the formatting locale whatever the device's
        // default.
        super(method, String.format(Locale.US, Config.getWeatherUrl(), lat, lng), errorListener);
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // A null map falls back to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        // A null body falls back to Volley's default body for the method.
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, with UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Always parsed as WeatherResponse whatever T is. Callers must use WeatherResponse (or
            // a supertype) for T, or the listener's cast fails.
            T parsed = (T) new Gson().fromJson(json, WeatherResponse.class);
            // parseCacheHeaders lets Volley's cache honour the server's caching headers for this
            // address.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread, so the listener may update views.
        listener.onResponse(response);
    }
}
