/*
 * Backs a search dropdown of airports. It keeps two lists: allItems, the full copy searched on
 * every filter pass, and the ArrayAdapter's own copy, which publishResults replaces with the
 * matches and which getView and getItem read. A filter pass runs performFiltering off the main
 * thread and publishResults on it.
 */
package com.torrilia.copenhagenairportguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.AirportDetailsLight;
import com.torrilia.copenhagenairportguide.utils.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search dropdown of airports. The filter matches name or IATA code, case-insensitively; a row tap
 * goes to the listener. The list passed in is never changed: the adapter shows a copy.
 */
public class AirportSearchAdapter extends ArrayAdapter<AirportDetailsLight.AirportLight> {

    private final int resource;
    private final List<AirportDetailsLight.AirportLight> allItems;
    private final OnRecyclerItemClickListener listener;
    private final Filter filter = new AirportFilter();

    public AirportSearchAdapter(Context context, int resource, int textViewResourceId,
                                List<AirportDetailsLight.AirportLight> items, OnRecyclerItemClickListener listener) {
        // The superclass gets a separate copy, so clear() in publishResults never touches allItems
        // or the caller's list.
        super(context, resource, textViewResourceId, new ArrayList<>(items));
        this.resource = resource;
        this.allItems = new ArrayList<>(items);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // The position indexes the filtered list, not allItems.
        final AirportDetailsLight.AirportLight airport = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(airport.getName());
        ((TextView) view.findViewById(R.id.tv_code)).setText(airport.getIATA());
        // Set again on every bind, so a recycled row reports its new airport.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(airport);
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class AirportFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<AirportDetailsLight.AirportLight> matches = new ArrayList<>();
            // Example: " CPH " becomes "cph" and matches an IATA code of "CPH". A null or empty
            // query becomes "", which every non-null name or code contains, so all items return.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            for (AirportDetailsLight.AirportLight airport : allItems) {
                if (contains(airport.getName(), query) || contains(airport.getIATA(), query)) {
                    matches.add(airport);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With auto-notify off, clear() and addAll() don't each redraw the list; a single
            // notify follows.
            setNotifyOnChange(false);
            clear();
            addAll((List<AirportDetailsLight.AirportLight>) results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The chosen airport's name is the text put into the search field.
            return ((AirportDetailsLight.AirportLight) resultValue).getName();
        }

        private boolean contains(String text, String query) {
            // A null name or code never matches.
            return text != null && text.toLowerCase(Locale.ROOT).contains(query);
        }
    }
}
