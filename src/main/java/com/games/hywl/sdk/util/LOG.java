package com.games.hywl.sdk.util;

import android.util.Log;

/**
 * Writes to the system log only while Const.isDebugLog is on.
 */
public class LOG {

    private static final String TAG = "hywlapk";

    /**
     * The caller builds the message even when logging is off.
     */
    public static void i(String msg) {
        if (Const.isDebugLog) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Const.isDebugLog) {
            Log.d(tag, msg);
        }
    }
}
