/*
 * Binds favourite airports to rows showing name, IATA code, country and distance. The list and the
 * reference position are fixed at construction, and the list is used as passed, so a caller that
 * changes it must notify the adapter. Both taps report the row's current position and its record
 * to a single listener, which decides what opening and removing do.
 */
package com.torrilia.copenhagenairportguide.adapter;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetails;
import com.torrilia.copenhagenairportguide.utils.callbacks.OnItemClickListener;

import java.util.List;
import java.util.Locale;

/**
 * Favourite airports with their distance from the given location. A row tap opens the airport;
 * the star removes it from the favourites (both through the listener).
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.Holder> {

    private final Context context;
    private final List<AirportDetails> items;
    private final OnItemClickListener<AirportDetails> listener;
    /**
     * Reference point for the distances; exactly 0,0 turns them off.
     */
    private final Double latitude;
    private final Double longitude;

    public FavoriteAdapter(Context context, List<AirportDetails> items, OnItemClickListener<AirportDetails> listener,
                           Double latitude, Double longitude) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final AirportDetails item = items.get(position);
        holder.name.setText(item.getName());
        holder.code.setText(item.getIATA());
        holder.country.setText(item.getCou());
        holder.distance.setText(distance(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the position at tap time, which can differ from the
                // bound one after rows above are removed. It is NO_POSITION (-1) while the row is
                // being removed.
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavoriteClick(holder.getAdapterPosition(), item);
            }
        });
    }

    /** Distance in km, e.g. "12.3 km"; empty at 0/0, which FavoriteActivity hands on when it has no fix. */
    private String distance(AirportDetails item) {
        if (latitude == 0 && longitude == 0)
            return "";
        float[] result = new float[1];
        // The record's lat and lng are parsed from text, so non-numeric text throws
        // NumberFormatException. distanceBetween writes the metres into result[0].
        Location.distanceBetween(latitude, longitude, Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()), result);
        // Example: 12345 m becomes 12.345 and then "12.3 km". Locale.US keeps the decimal
        // separator a dot.
        return String.format(Locale.US, "%.1f km", result[0] / 1000f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's five views, found once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;
        final TextView country;
        final TextView distance;
        final ImageView favorite;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            code = view.findViewById(R.id.tv_code);
            country = view.findViewById(R.id.tv_country);
            distance = view.findViewById(R.id.tv_distance);
            favorite = view.findViewById(R.id.iv_favorite);
        }
    }
}
