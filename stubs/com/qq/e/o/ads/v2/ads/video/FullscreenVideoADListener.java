/*
 * Stand-in for the ad SDK host's fullscreen video listener (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

public interface FullscreenVideoADListener {

    void onADLoad();

    void onSuccess(int adIndex);

    void onVideoCached();

    void onADPresent();

    void onADClicked();

    void onVideoComplete();

    void onSkippedVideo();

    void onADClosed();

    void onFailed(int adIndex, AdError error);
}
