/*
 * Stand-in for the ad SDK host's reward video delegate base (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.d.m.ai;

public abstract class BaseRewardVideoADDelegate extends BaseVideoADDelegate<RewardVideoADListener> {

    public BaseRewardVideoADDelegate(Activity activity, String appPosId, ai adInfo, int adIndex, String orderId,
                                     RewardVideoADListener listener, int posId) {
        super(activity, appPosId, adIndex, orderId, listener);
    }

    public abstract boolean isValid();
}
