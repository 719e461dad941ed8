package com.torrilia.copenhagenairportguide;

import android.app.Application;

/**
 * The application; gives code without a context of its own (preferences, database) the app's.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
