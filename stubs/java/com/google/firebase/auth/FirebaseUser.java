// Stand-in for Firebase Authentication: the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
}
