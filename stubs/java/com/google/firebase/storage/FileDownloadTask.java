// Stand-in for Firebase Cloud Storage: holds the result type of StorageReference.getFile.
package com.google.firebase.storage;

public class FileDownloadTask {
    public static class TaskSnapshot {
    }
}
