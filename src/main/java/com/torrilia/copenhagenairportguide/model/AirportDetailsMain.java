/*
 * A Room entity holding the whole bundled airport list in a single row. Room rebuilds it through
 * this constructor. AirportListConverter turns the list into one JSON text column and back, and
 * AirportDetailsMainDao reads the row with a LIMIT 1 query, so only the first row found is ever
 * used.
 */
package com.torrilia.copenhagenairportguide.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.torrilia.copenhagenairportguide.room.AirportListConverter;

import java.util.List;

/**
 * The one row of the bundled database: the whole airport list, stored as JSON text.
 */
@Entity(tableName = "airport_details_main")
@TypeConverters(AirportListConverter.class)
public class AirportDetailsMain {

    @PrimaryKey
    private int id;
    private List<AirportDetails> airports;

    public AirportDetailsMain(int id, List<AirportDetails> airports) {
        this.id = id;
        this.airports = airports;
    }

    public int getId() {
        return id;
    }

    public List<AirportDetails> getAirports() {
        return airports;
    }
}
