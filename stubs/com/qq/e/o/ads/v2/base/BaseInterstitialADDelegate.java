/*
 * Stand-in for the ad SDK host's interstitial delegate base (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;

public abstract class BaseInterstitialADDelegate extends BaseADDelegate<InterstitialADListener> {

    public BaseInterstitialADDelegate(ai adInfo, String appPosId, int adode, Activity activity,
                                      InterstitialADListener listener, int adIndex) {
        super(activity, appPosId, listener, adIndex);
    }

    public abstract void showAD();

    public abstract void closeAD();

    @Override
    protected void handleAdReqError() {
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(AD_REQ_ERROR, "ad request error"));
        }
    }
}
