/*
 * Checks runtime permissions and asks the system for the missing ones, reporting the outcome
 * through an IPermissionsResult callback. chekPermissions filters the array with the
 * single-permission check. When some permissions are missing, it stores the callback on the shared
 * singleton before the system dialog opens. The activity must forward its result to
 * onRequestPermissionsResult, which takes the stored callback and calls either passPermissons or
 * forbidPermissons.
 */
package com.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /** Its own code for the requests chekPermissions sends; distinct from the app's other codes. */
    private static final int REQUEST_CODE = 10401;
    private static PermissionUtil sInstance;
    /**
     * Holds one pending callback: a second chekPermissions before the first answer replaces it,
     * and the first caller is never called back.
     */
    private IPermissionsResult mPermissionsResult;

    public interface IPermissionsResult {
        void passPermissons();

        void forbidPermissons();
    }

    public static synchronized PermissionUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionUtil();
        }
        return sInstance;
    }

    public boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the permissions not granted yet.
     */
    public List<String> checkSelfPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkSelfPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Calls passPermissons at once when all are granted; otherwise asks for the missing ones and
     * keeps the callback for onRequestPermissionsResult.
     */
    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> missing = checkSelfPermission(activity, permissions);
        // An empty permissions array gives an empty list, so it passes at once without a request.
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
            return;
        }
        mPermissionsResult = permissionsResult;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results for other request codes, or with no callback pending, are left alone.
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        IPermissionsResult permissionsResult = mPermissionsResult;
        // Cleared before the callback runs, so a repeated result is ignored and a callback that
        // starts a new request keeps its own callback.
        mPermissionsResult = null;
        // An empty result array counts as denied; otherwise one refused entry is enough, e.g.
        // [GRANTED, DENIED] calls forbidPermissons.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionsResult.passPermissons();
        } else {
            permissionsResult.forbidPermissons();
        }
    }
}
