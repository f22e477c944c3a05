/*
 * Stand-in for the Sigmob ad SDK's interstitial request (com.sigmob.windad, an ad service).
 */
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindInterstitialAdRequest extends WindAdRequest {

    public WindInterstitialAdRequest(String placementId, String appId, Map<String, Object> options) {
        super(placementId, appId, options);
    }
}
