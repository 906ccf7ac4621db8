// Stand-in for Firebase Authentication: any email and password signs in, on a background thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return StubData.run(() -> {
            FirebaseUser user = new FirebaseUser();
            currentUser = user;
            return () -> user;
        });
    }
}
