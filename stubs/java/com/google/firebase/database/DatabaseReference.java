// Stand-in for Firebase Realtime Database: a path in the JSON tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, StubData.child(path, pathString));
    }

    // The value is converted now, then written, saved and announced on a background thread.
    public Task<Void> setValue(Object value) {
        JsonElement json = new Gson().toJsonTree(value);
        return StubData.run(() -> {
            database.write(path, json);
            return null;
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
