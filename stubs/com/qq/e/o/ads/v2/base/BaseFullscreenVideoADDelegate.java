/*
 * Stand-in for the ad SDK host's fullscreen video delegate base (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.d.m.ai;

public abstract class BaseFullscreenVideoADDelegate extends BaseVideoADDelegate<FullscreenVideoADListener> {

    public BaseFullscreenVideoADDelegate(Activity activity, String appPosId, ai adInfo, int adIndex, String orderId,
                                         FullscreenVideoADListener listener, int posId) {
        super(activity, appPosId, adIndex, orderId, listener);
    }
}
