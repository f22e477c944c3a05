/*
 * Stand-in for the ad SDK host's splash delegate base (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;

public abstract class BaseSplashADDelegate extends BaseADDelegate<SplashADListener> {

    protected ViewGroup mAdContainer;

    public BaseSplashADDelegate(ai adInfo, String appPosId, Activity activity, ViewGroup container,
                                SplashADListener listener, int adIndex) {
        super(activity, appPosId, listener, adIndex);
        this.mAdContainer = container;
    }

    @Override
    protected void handleAdReqError() {
        if (mADListener != null) {
            mADListener.onNoAD(new AdError(AD_REQ_ERROR, "ad request error"));
        }
    }
}
