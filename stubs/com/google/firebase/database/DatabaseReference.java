package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firebase's DatabaseReference: a location in the in-memory tree that can be written. */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    /** The location below this one; the path may hold several keys split by '/'. */
    public DatabaseReference child(String childPath) {
        List<String> keys = new ArrayList<>(path);
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return new DatabaseReference(database, keys);
    }

    /**
     * Replaces the node with the value converted by Gson (null removes it), tells the listeners
     * whose data changed, and returns an already successful task.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value == null ? null : FirebaseDatabase.toNode(FirebaseDatabase.GSON.toJsonTree(value)));
        return Tasks.forResult(null);
    }
}
