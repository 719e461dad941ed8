package com.google.firebase.database;

/** Stand-in for Firebase's ValueEventListener: told the data at a location or query. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
