// Stand-in for Firebase Cloud Storage: one object, the file storage/<bucket>/<path> in the data folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Unlike Firebase, getDownloadUrl gives a file: Uri rather than an https link, and putFile reads
 * only file paths, not content URIs.
 */
public class StorageReference {
    private final List<String> path;

    StorageReference(List<String> path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(StubData.child(path, pathString));
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        return StubData.run(() -> {
            File target = file(false);
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask.TaskSnapshot(this);
        });
    }

    public Task<FileDownloadTask.TaskSnapshot> getFile(File destination) {
        return StubData.run(() -> {
            Files.copy(file(true).toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask.TaskSnapshot();
        });
    }

    public Task<Uri> getDownloadUrl() {
        return StubData.run(() -> Uri.fromFile(file(true)));
    }

    private File file(boolean mustExist) throws FileNotFoundException {
        File file = new File(StubData.dir(), "storage/" + String.join("/", path));
        if (mustExist && !file.isFile()) {
            throw new FileNotFoundException("Object does not exist at location: gs://" + String.join("/", path));
        }
        return file;
    }
}
