package com.Pelderex.Component.FP.Global;

import android.util.Log;

/** Debug log of the fingerprint component: a message is written only when its log status is 1. */
public class PrecisionLogger {

    private static final String TAG = "PrecisionLogger";

    public static void Write(String message, int logStatus) {
        if (logStatus == 1) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
