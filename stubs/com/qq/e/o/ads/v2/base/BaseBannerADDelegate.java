/*
 * Stand-in for the ad SDK host's banner delegate base (com.qq.e.o, an ad service).
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;

public abstract class BaseBannerADDelegate extends BaseADDelegate<BannerADListener> {

    protected ViewGroup mAdContainer;

    public BaseBannerADDelegate(ai adInfo, String appPosId, int adIndex, Activity activity, ViewGroup container,
                                BannerADListener listener, int timeout) {
        super(activity, appPosId, listener, adIndex);
        this.mAdContainer = container;
    }

    public abstract void loadAD();

    public abstract void showAD();

    @Override
    protected void handleAdReqError() {
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(AD_REQ_ERROR, "ad request error"));
        }
    }
}
