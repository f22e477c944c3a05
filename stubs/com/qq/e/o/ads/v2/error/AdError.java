/*
 * Stand-in for the ad SDK host's error (com.qq.e.o, an ad service): a code and a message.
 */
package com.qq.e.o.ads.v2.error;

public class AdError {

    private final int errorCode;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
