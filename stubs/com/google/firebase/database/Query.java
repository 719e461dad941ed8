package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase's Query: reads a location of the in-memory tree, optionally only the
 * children whose child orderKey is the string equalValue. Answers come on the main looper.
 * Children always come in key order.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderKey;
    private final String equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderKey, String equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener, read());
    }

    /** Answers now and again after every change of what this query reads. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener, database.listen(this, listener));
        return listener;
    }

    /** Stops telling the listener of changes. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /** The node this query reads now; null when absent. */
    Object read() {
        Object node = database.nodeAt(path);
        if (orderKey == null || equalValue == null || !(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> matches = new TreeMap<>();
        for (Map.Entry<String, ?> child : ((Map<String, ?>) node).entrySet()) {
            Object value = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderKey) : null;
            if (value instanceof JsonPrimitive && ((JsonPrimitive) value).isString()
                    && ((JsonPrimitive) value).getAsString().equals(equalValue)) {
                matches.put(child.getKey(), child.getValue());
            }
        }
        return matches.isEmpty() ? null : matches;
    }

    static void deliver(final ValueEventListener listener, final Object node) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }
}
