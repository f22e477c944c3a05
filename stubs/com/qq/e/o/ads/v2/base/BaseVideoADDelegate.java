/*
 * Stand-in for the ad SDK host's video delegate base (com.qq.e.o, an ad service): what its
 * fullscreen and reward video delegates share.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;

public abstract class BaseVideoADDelegate<L extends FullscreenVideoADListener> extends BaseADDelegate<L> {

    protected String mOrderId;

    protected BaseVideoADDelegate(Activity activity, String appPosId, int adIndex, String orderId, L listener) {
        super(activity, appPosId, listener, adIndex);
        this.mOrderId = orderId;
    }

    public abstract void preloadAD();

    public abstract void loadAD();

    public abstract long getExpireTimestamp();

    public abstract boolean hasShown();

    public abstract void showAD(Activity activity);

    @Override
    protected void handleAdReqError() {
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(AD_REQ_ERROR, "ad request error"));
        }
    }
}
