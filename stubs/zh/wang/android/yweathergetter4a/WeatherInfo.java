package zh.wang.android.yweathergetter4a;

/** Stand-in for YWeatherGetter4a's WeatherInfo: the current condition text and temperature. */
public class WeatherInfo {
    private final String currentText;
    private final int currentTemp;

    WeatherInfo(String currentText, int currentTemp) {
        this.currentText = currentText;
        this.currentTemp = currentTemp;
    }

    public String getCurrentText() {
        return currentText;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }
}
