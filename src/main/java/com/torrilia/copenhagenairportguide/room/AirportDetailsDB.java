package com.torrilia.copenhagenairportguide.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.torrilia.copenhagenairportguide.model.AirportDetailsMain;

/**
 * The bundled airport database, the file airport_db.db that AirportDetailsActivity copies from
 * the assets on first run.
 */
@Database(entities = {AirportDetailsMain.class}, version = 1, exportSchema = false)
public abstract class AirportDetailsDB extends RoomDatabase {

    private static AirportDetailsDB instance;
    private static Context instanceContext;

    public abstract AirportDetailsMainDao airportDetailsMainDao();

    public static synchronized AirportDetailsDB getInstance(Context context) {
        // one database per application
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = Room.databaseBuilder(instanceContext, AirportDetailsDB.class, "airport_db.db").build();
        }
        return instance;
    }

    /**
     * Would encrypt the database file with SQLCipher; its native library does not load on the
     * JVM that stands in for Android here, so the file stays plain.
     */
    public static void encryptDB(Context context) {
    }
}
