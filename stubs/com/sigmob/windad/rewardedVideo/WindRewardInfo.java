/*
 * Stand-in for the Sigmob ad SDK's reward outcome (com.sigmob.windad, an ad service): whether the
 * video was watched to its end.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {

    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
