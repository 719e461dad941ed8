/*
 * Room data access for the bundled airport table. For a single-object return type, Room gives null
 * when the table has no row, which MyWorker checks before use.
 */
package com.torrilia.copenhagenairportguide.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.torrilia.copenhagenairportguide.model.AirportDetailsMain;

@Dao
public interface AirportDetailsMainDao {

    @Query("SELECT * FROM airport_details_main LIMIT 1")
    AirportDetailsMain getAirportDetailsData();
}
