/*
 * Stand-in for the Sigmob ad SDK's error (com.sigmob.windad, an ad service).
 */
package com.sigmob.windad;

public class WindAdError {

    /** A show with no activity or container to show in. */
    public static final int ERROR_SHOW = 2;

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
