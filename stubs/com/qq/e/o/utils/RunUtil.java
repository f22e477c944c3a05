/*
 * Stand-in for the ad SDK host's thread helper (com.qq.e.o, an ad service): mainThread() posts
 * to the main looper.
 */
package com.qq.e.o.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class RunUtil {

    private static final RunUtil INSTANCE = new RunUtil();

    public static RunUtil get() {
        return INSTANCE;
    }

    public Executor mainThread() {
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }
}
