package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (not served here): one in-memory JSON tree for the
 * whole process, filled only by setValue. A node is a TreeMap of children in key order or a
 * JsonPrimitive leaf; empty nodes do not exist. Nodes are never changed in place, so
 * snapshots stay as they were taken.
 */
public class FirebaseDatabase {
    static final Gson GSON = new Gson();

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private final List<Map.Entry<Query, ValueEventListener>> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized Object nodeAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Registers the listener and returns what its query reads now. */
    synchronized Object listen(Query query, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(query, listener));
        return query.read();
    }

    synchronized void unlisten(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).getValue() == listener) {
                listeners.remove(i);
            }
        }
    }

    synchronized void write(List<String> path, Object node) {
        List<Object> before = new ArrayList<>();
        for (Map.Entry<Query, ValueEventListener> entry : listeners) {
            before.add(entry.getKey().read());
        }
        root = replace(root, path, 0, node);
        for (int i = 0; i < listeners.size(); i++) {
            Object after = listeners.get(i).getKey().read();
            if (after == null ? before.get(i) != null : !after.equals(before.get(i))) {
                Query.deliver(listeners.get(i).getValue(), after);
            }
        }
    }

    /** A copy of current with the node at path(from..) replaced; null when that leaves it empty. */
    private static Object replace(Object current, List<String> path, int from, Object node) {
        if (from == path.size()) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (current instanceof Map) {
            copy.putAll((Map<String, ?>) current);
        }
        String key = path.get(from);
        Object child = replace(copy.get(key), path, from + 1, node);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Objects become maps of their fields; nulls and empty nodes are dropped. */
    static Object toNode(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return json.getAsJsonPrimitive();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                Object child = toNode(entry.getValue());
                if (child != null) {
                    children.put(entry.getKey(), child);
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    /** Back to JSON for Gson. */
    static JsonElement toJson(Object node) {
        if (node instanceof JsonPrimitive) {
            return (JsonPrimitive) node;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, ?> entry : ((Map<String, ?>) node).entrySet()) {
            object.add(entry.getKey(), toJson(entry.getValue()));
        }
        return object;
    }
}
