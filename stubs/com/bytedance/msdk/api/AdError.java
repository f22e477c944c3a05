/*
 * Stand-in for the GroMore mediation SDK's error (com.bytedance.msdk, an ad service).
 */
package com.bytedance.msdk.api;

public class AdError {

    /** A show with no activity to show in. */
    public static final int ERROR_SHOW = 1;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
