/*
 * Makes a Realtime Database reference observable as LiveData: onActive attaches the one listener
 * instance and onInactive detaches that same instance, so listening starts and stops with the
 * observers.
 */
package com.renlefen.gifraja.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Passes on each snapshot of a database reference, listening only while it has active observers.
 */
public class QueryDB extends LiveData<DataSnapshot> {
    private static final String TAG = "QueryDB";
    private final DatabaseReference reference;
    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // setValue must run on the main thread, where Firebase delivers these callbacks.
            setValue(snapshot);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            // No value is posted, so observers keep the last snapshot they got.
            Log.e(TAG, "listen cancelled: " + error.getMessage());
        }
    };

    public QueryDB(DatabaseReference reference) {
        this.reference = reference;
    }

    @Override
    protected void onActive() {
        reference.addValueEventListener(listener);
    }

    @Override
    protected void onInactive() {
        reference.removeEventListener(listener);
    }
}
