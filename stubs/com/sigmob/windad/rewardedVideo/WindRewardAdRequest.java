/*
 * Stand-in for the Sigmob ad SDK's rewarded video request (com.sigmob.windad, an ad service).
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindRewardAdRequest extends WindAdRequest {

    public WindRewardAdRequest(String placementId, String appId, Map<String, Object> options) {
        super(placementId, appId, options);
    }
}
