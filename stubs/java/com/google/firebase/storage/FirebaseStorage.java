// Stand-in for Firebase Cloud Storage: objects are files under storage/ in the data folder.
package com.google.firebase.storage;

import com.google.firebase.StubData;

import java.util.ArrayList;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(StubData.child(new ArrayList<String>(), url.replaceFirst("^gs://", "")));
    }
}
