/*
 * Binds UserReview objects to rows showing the comment and a date. The list is held as passed, not
 * copied, so whoever changes it must notify the adapter.
 */
package com.torrilia.copenhagenairportguide.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilia.copenhagenairportguide.R;
import com.torrilia.copenhagenairportguide.model.UserReview;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Wifi hotspot reviews: the comment and the date it was written.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {

    private final Context context;
    private final ArrayList<UserReview> items;

    public ReviewAdapter(Context context, ArrayList<UserReview> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserReview review = items.get(position);
        holder.comment.setText(review.getComment());
        // The timestamp is read as milliseconds since the epoch. getDateInstance formats only the
        // date, with no time of day, in the device's default locale and style.
        holder.date.setText(DateFormat.getDateInstance().format(new Date(review.getTimestamp())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the two text views, found once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView comment;
        final TextView date;

        Holder(View view) {
            super(view);
            comment = view.findViewById(R.id.tv_comment);
            date = view.findViewById(R.id.tv_date);
        }
    }
}
