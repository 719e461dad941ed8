package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (not served here): one in-memory JSON tree for the
 * whole process, filled only by setValue. A node is a TreeMap of children in Firebase's key order
 * or a JsonPrimitive leaf; empty nodes do not exist. Nodes are never changed in place, so
 * snapshots stay as they were taken.
 */
public class FirebaseDatabase {
    static final Gson GSON = new Gson();

    /** Keys that are 32-bit integers first, by value; then the others, as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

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
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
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

    /** Objects become maps, arrays maps keyed "0", "1", ...; nulls and empty nodes are dropped. */
    static Object toNode(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return json.getAsJsonPrimitive();
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                Object child = toNode(entry.getValue());
                if (child != null) {
                    children.put(entry.getKey(), child);
                }
            }
        } else if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = toNode(array.get(i));
                if (child != null) {
                    children.put(String.valueOf(i), child);
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    /** Back to JSON for Gson; a map keyed exactly "0".."n-1" becomes an array again. */
    static JsonElement toJson(Object node) {
        if (node instanceof JsonPrimitive) {
            return (JsonPrimitive) node;
        }
        TreeMap<String, ?> children = (TreeMap<String, ?>) node;
        if (children.firstKey().equals("0") && children.lastKey().equals(String.valueOf(children.size() - 1))) {
            JsonArray array = new JsonArray();
            for (Object child : children.values()) {
                array.add(toJson(child));
            }
            return array;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, ?> entry : children.entrySet()) {
            object.add(entry.getKey(), toJson(entry.getValue()));
        }
        return object;
    }

    private static Integer asInt(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
