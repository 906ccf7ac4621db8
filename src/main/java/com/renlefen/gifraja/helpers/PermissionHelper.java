/*
 * Keeps one shared instance that records whether read and write external storage are granted.
 * updateOrRequestPermissions checks both, then asks for all missing ones in a single request, so
 * the activity gets one result callback for them. When both are granted nothing is requested. The
 * setters let that result callback record the user's answers.
 */
package com.renlefen.gifraja.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes which storage permissions are granted and asks for the others with request code 394,
 * the code that MainActivity.onRequestPermissionsResult checks.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 394;
    private static PermissionHelper permissionHelper;
    private boolean readExternalPermissionGranted;
    private boolean writeExternalPermissionGranted;

    public static PermissionHelper getPermissionHelper() {
        // Created lazily on the first call; later calls return the same instance and its recorded
        // flags.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper();
        }
        return permissionHelper;
    }

    public void updateOrRequestPermissions(Activity activity) {
        // Both flags are refreshed on every call, so a permission revoked in settings is noticed
        // on the next call.
        readExternalPermissionGranted = isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        writeExternalPermissionGranted = isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissionsToRequest = new ArrayList<>();
        if (!readExternalPermissionGranted) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!writeExternalPermissionGranted) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setReadExternalPermissionGranted(boolean readExternalPermissionGranted) {
        this.readExternalPermissionGranted = readExternalPermissionGranted;
    }

    public void setWriteExternalPermissionGranted(boolean writeExternalPermissionGranted) {
        this.writeExternalPermissionGranted = writeExternalPermissionGranted;
    }
}
