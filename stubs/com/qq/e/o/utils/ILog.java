/*
 * Stand-in for the ad SDK host's log helper (com.qq.e.o, an ad service): android.util.Log.
 */
package com.qq.e.o.utils;

import android.util.Log;

public class ILog {

    private static final String TAG = "ILog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
