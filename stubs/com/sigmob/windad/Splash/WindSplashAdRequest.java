/*
 * Stand-in for the Sigmob ad SDK's splash request (com.sigmob.windad, an ad service).
 */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {

    private boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String appId, Map<String, Object> options) {
        super(placementId, appId, options);
    }

    /** When set, the container is left as it is after the splash ad ends; else it is hidden. */
    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    /** Seconds allowed for fetching the ad (a stand-in fetches nothing). */
    public void setFetchDelay(int fetchDelay) {
    }
}
