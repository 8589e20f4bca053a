/*
 * Checks runtime permissions through ContextCompat and requests them through ActivityCompat. The
 * outcome of a request reaches the activity's onRequestPermissionsResult later; these methods do
 * not return it. requestAllPermissions combines the two: it checks each storage permission and
 * asks, in one request, only for those still missing.
 */
package com.lorvito.cookgod.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtil {

    public static final String[] SDCardPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted. An empty array counts as all granted.
     */
    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Asks at start-up for those of the app's permissions (storage) not granted yet. */
    public static void requestAllPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : SDCardPermissions) {
            if (!isPermissionGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        // When everything is already granted no request is made, so no system dialog appears and
        // no result callback follows.
        if (!missing.isEmpty()) {
            // The activity's result callback receives request code 4097 and can use it to
            // recognise this request.
            requestPermissions(activity, missing.toArray(new String[0]), 4097);
        }
    }
}
