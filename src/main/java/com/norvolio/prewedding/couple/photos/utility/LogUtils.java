/*
 * Writes debug messages to Logcat, all under the single tag LogUtils.
 */
package com.norvolio.prewedding.couple.photos.utility;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void LOGD(String message) {
        Log.d(TAG, message);
    }
}
