/*
 * Stand-in for the Sigmob ad SDK's ad request (com.sigmob.windad, an ad service): the ad's
 * placement id.
 */
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {

    private final String placementId;

    public WindAdRequest(String placementId, String appId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
