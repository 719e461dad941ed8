package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase's DataSnapshot: an unchanging copy of one node of the in-memory tree. */
public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /** The node converted with Gson; null when the node is absent. */
    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.toJson(node), valueType);
    }

    public boolean hasChildren() {
        return node instanceof Map;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Object child : ((Map<?, ?>) node).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }
}
