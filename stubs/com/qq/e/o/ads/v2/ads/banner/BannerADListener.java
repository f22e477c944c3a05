/*
 * Stand-in for the ad SDK host's banner listener (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.ads.banner;

import com.qq.e.o.ads.v2.error.AdError;

public interface BannerADListener {

    void onSuccess(int adIndex);

    void onADPresent();

    void onADClicked();

    void onADClosed();

    void onFailed(int adIndex, AdError error);
}
