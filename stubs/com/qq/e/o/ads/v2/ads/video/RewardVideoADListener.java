/*
 * Stand-in for the ad SDK host's reward video listener (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.ads.video;

public interface RewardVideoADListener extends FullscreenVideoADListener {

    void onReward();
}
