/*
 * Wraps the compat permission calls for one activity, so callers pass only permission names.
 */
package com.solravex.vtlib;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Checks and requests runtime permissions; results arrive in the activity's onRequestPermissionsResult. */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only for a granted permission; a denied permission, or one never requested, gives
     * false.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String[] permissions, int requestCode) {
        // The request code comes back unchanged in the result callback, which lets the activity
        // tell its requests apart.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
