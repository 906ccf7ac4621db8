// Stand-in for Firebase Realtime Database: a copy of one node of the local JSON tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> valueType) {
        return node == null || node.isJsonNull() ? null : new Gson().fromJson(node, valueType);
    }
}
