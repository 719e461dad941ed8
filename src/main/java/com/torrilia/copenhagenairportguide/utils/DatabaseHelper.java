/*
 * SQLite store of favourite airports in favorites.db, one row per IATA code. Every AirportDetails
 * field is kept as text. addToFavorite writes the ten values in COLUMNS order, and
 * getFavoritesList reads them back by index in the same order into the AirportDetails constructor.
 * Adding a code that is already stored replaces its row, and removing goes by code only.
 */
package com.torrilia.copenhagenairportguide.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrilia.copenhagenairportguide.model.AirportDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite airports, one row each, keyed by IATA code.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE = "favorites";
    /**
     * The order is shared by the values array in addToFavorite and by cursor indexes 0 to 9 in
     * getFavoritesList, so a new column must go in the same place in all three.
     */
    private static final String[] COLUMNS = {"iata", "icao", "name", "cou", "lat", "lng", "alt", "vip", "web", "wik"};

    public DatabaseHelper(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // iata is the primary key, so a duplicate code conflicts, and CONFLICT_REPLACE resolves
        // that conflict. Latitude and longitude are stored as TEXT, the way AirportDetails holds
        // them.
        db.execSQL("CREATE TABLE " + TABLE + " (iata TEXT PRIMARY KEY, icao TEXT, name TEXT, cou TEXT,"
                + " lat TEXT, lng TEXT, alt TEXT, vip TEXT, web TEXT, wik TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the airport, or replaces the row of the same code; false when the write fails. */
    public boolean addToFavorite(AirportDetails details) {
        String[] values = {details.getIATA(), details.getICAO(), details.getName(), details.getCou(), details.getLat(),
                details.getLng(), details.getAlt(), details.getVip(), details.getWeb(), details.getWik()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++)
            row.put(COLUMNS[i], values[i]);
        // insertWithOnConflict returns -1 on failure. With REPLACE, the old row is deleted and a
        // new one inserted, so a re-added airport takes a new rowid and moves to the end of the
        // favourites order.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public void removeFromFavorite(AirportDetails details) {
        // Deleting a code that is not stored changes nothing.
        getWritableDatabase().delete(TABLE, "iata = ?", new String[]{details.getIATA()});
    }

    /** In the order they were added. */
    public List<AirportDetails> getFavoritesList() {
        List<AirportDetails> list = new ArrayList<>();
        // Ordering by rowid gives insertion order. try-with-resources closes the cursor even if
        // building a row throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid")) {
            while (cursor.moveToNext())
                list.add(new AirportDetails(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9)));
        }
        return list;
    }
}
