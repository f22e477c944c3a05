/*
 * Stand-in for the ad SDK host's splash listener (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.ads.splash;

import com.qq.e.o.ads.v2.error.AdError;

public interface SplashADListener {

    void onADPresent();

    void onADClicked();

    void onADTimeOver();

    void onNoAD(AdError error);
}
