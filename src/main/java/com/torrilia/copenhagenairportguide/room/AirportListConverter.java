package com.torrilia.copenhagenairportguide.room;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrilia.copenhagenairportguide.model.AirportDetails;

import java.util.List;

/**
 * Stores the airport list as JSON text.
 */
public class AirportListConverter {

    /**
     * Called by Room when reading the column. The anonymous TypeToken subclass keeps the generic
     * element type, so Gson builds AirportDetails objects rather than maps.
     */
    @TypeConverter
    public static List<AirportDetails> fromJson(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AirportDetails>>() {}.getType());
    }

    /**
     * Called by Room when writing; the text it produces must be readable by fromJson above.
     */
    @TypeConverter
    public static String toJson(List<AirportDetails> airports) {
        return new Gson().toJson(airports);
    }
}
