package zh.wang.android.yweathergetter4a;

/** Stand-in for YWeatherGetter4a's listener: gets the weather, or null and what went wrong. */
public interface YahooWeatherInfoListener {
    void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType);
}
