/*
 * Wraps ContextCompat and ActivityCompat around the activity given at construction: each
 * permission has a check that reports whether it is granted now and a request that asks the system
 * with that permission's own code. A request returns at once, and the user's choice arrives later
 * in the activity. MarshPermissionable only declares the shape of a result callback.
 */
package com.norvolio.prewedding.couple.photos.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests one permission at a time. The answer reaches the activity's
 * onRequestPermissionsResult with the request code of that permission.
 */
public class MarshMallowPermission {

    /**
     * The four codes differ from one another, so each answer can be told apart by its code.
     */
    public static final int INTERNET_PERMISSION_REQUEST_CODE = 11;
    public static final int ACCESS_NETWORK_STATE_PERMISSION_REQUEST_CODE = 12;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 7;

    private Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    private boolean check(String permission) {
        // Anything other than PERMISSION_GRANTED, such as PERMISSION_DENIED, counts as not
        // granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * INTERNET and ACCESS_NETWORK_STATE are normal permissions, granted at install when declared
     * in the manifest, so these checks follow the manifest rather than a user choice.
     */
    public boolean checkPermissionForInternet() {
        return check(Manifest.permission.INTERNET);
    }

    public void requestPermissionForInternet() {
        request(Manifest.permission.INTERNET, INTERNET_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionforAccessNetWorkState() {
        return check(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public void requestPermissionForAccessNetWorkState() {
        request(Manifest.permission.ACCESS_NETWORK_STATE, ACCESS_NETWORK_STATE_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForReadExternalStorage() {
        return check(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestPermissionForReadExternalStorage() {
        request(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForWriteExternalStorage() {
        return check(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermissionForWriteExternalStorage() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public interface MarshPermissionable {
        /**
         * Carries whether the permission was granted, whether the user declined it for good, which
         * call asked for it and the permission name.
         */
        void onPermissionResult(boolean isPermitted, boolean isPermanentlyDeclined, int whichApiCall, String permission);
    }
}
