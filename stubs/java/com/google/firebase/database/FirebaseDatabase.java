// Stand-in for Firebase Realtime Database: one JSON tree in memory, saved to database.json in the data folder.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StubData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firebase, the class fails to initialize if database.json cannot be read or parsed, and no
 * listener ever receives onCancelled.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final File file = new File(StubData.dir(), "database.json");
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    private JsonElement root;

    private FirebaseDatabase() {
        try {
            root = JsonParser.parseString(Files.readString(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized void write(List<String> path, JsonElement value) throws IOException {
        root = set(root, path, value);
        Files.writeString(file.toPath(), new Gson().toJson(root));
        // Firebase raises a value event only when data at the listened path changes; here each
        // write at, above or below that path redelivers, even an equal value.
        listeners.forEach((listener, at) -> {
            int n = Math.min(path.size(), at.size());
            if (path.subList(0, n).equals(at.subList(0, n))) {
                deliver(listener);
            }
        });
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        // Keyed by listener, so one listener added at a second path moves there instead of
        // listening at both as in Firebase.
        listeners.put(listener, path);
        deliver(listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.remove(listener, path);
    }

    // The value is read when the posted callback runs on the main thread, if still listened for.
    private void deliver(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataSnapshot snapshot = snapshot(listener);
            if (snapshot != null) {
                listener.onDataChange(snapshot);
            }
        });
    }

    private synchronized DataSnapshot snapshot(ValueEventListener listener) {
        List<String> path = listeners.get(listener);
        if (path == null) {
            return null;
        }
        JsonElement node = root;
        for (String key : path) {
            node = get(node, key);
        }
        return new DataSnapshot(node == null ? null : node.deepCopy());
    }

    private static JsonElement get(JsonElement node, String key) {
        if (node instanceof JsonObject) {
            return ((JsonObject) node).get(key);
        }
        boolean inside = isIndex(node, key) && Integer.parseInt(key) < ((JsonArray) node).size();
        return inside ? ((JsonArray) node).get(Integer.parseInt(key)) : null;
    }

    // Returns node with value put at path; a missing node becomes a list under an index key, as
    // Firebase reads back integer keys, and an object otherwise, as does one that cannot hold the key.
    private static JsonElement set(JsonElement node, List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            return value;
        }
        String key = path.get(0);
        JsonElement child = set(get(node, key), path.subList(1, path.size()), value);
        if (node == null && key.matches("\\d{1,9}")) {
            node = new JsonArray();
        }
        if (isIndex(node, key)) {
            JsonArray array = (JsonArray) node;
            while (array.size() <= Integer.parseInt(key)) {
                array.add(JsonNull.INSTANCE);
            }
            array.set(Integer.parseInt(key), child);
            return array;
        }
        JsonObject object = node instanceof JsonObject ? (JsonObject) node : new JsonObject();
        object.add(key, child);
        return object;
    }

    private static boolean isIndex(JsonElement node, String key) {
        return node instanceof JsonArray && key.matches("\\d{1,9}");
    }
}
