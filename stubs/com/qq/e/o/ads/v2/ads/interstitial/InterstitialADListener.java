/*
 * Stand-in for the ad SDK host's interstitial listener (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.ads.interstitial;

import com.qq.e.o.ads.v2.error.AdError;

public interface InterstitialADListener {

    void onSuccess(int adIndex);

    void onADReceive();

    void onADPresent();

    void onADClicked();

    void onADClosed();

    void onFailed(int adIndex, AdError error);
}
