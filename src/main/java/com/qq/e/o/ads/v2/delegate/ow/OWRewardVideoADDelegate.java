/*
 * Wraps a OneWay OWRewardedAd for the reward video delegate contract. It follows the same path as
 * the fullscreen delegate: the constructor checks the ad info and starts loading, SDK callbacks
 * forward to mADListener, and events are reported with the pair 5, 5 and mOrderId. A COMPLETED
 * finish grants the reward before the completion. isValid reports true, and the expiry is computed
 * fresh on each call.
 */
package com.qq.e.o.ads.v2.delegate.ow;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * 激励广告
 */
public class OWRewardVideoADDelegate extends BaseRewardVideoADDelegate implements OWRewardedAdListener {

    /**
     * Final and assigned before handleAdInfo runs, because handleAdParams reads it when reporting
     * the request.
     */
    private final String mOrderId;
    private OWRewardedAd owRewardedAd;

    public OWRewardVideoADDelegate(ai adInfo, final String appPosId, int adt, int adode, final String orderId,
                                   final Activity activity,
                                   final RewardVideoADListener listener, int adIndex) {
        super(activity, appPosId, adInfo, adode, orderId, listener, adIndex);
        // Must come before handleAdInfo; otherwise adReq would receive a null order id.
        this.mOrderId = orderId;
        handleAdInfo(adInfo, adt);
    }

    private void handleAdInfo(ai adInfo, int adt) {
        // getSdt() must equal 5 and adt must equal 5, or handleAdReqError is reported and nothing
        // loads.
        if (adInfo.getSdt() != 5) {
            handleAdReqError();
            return;
        }
        if (adt != 5) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo OneWay reward video AdInfo : " + adInfo);
        handleAdParams(adInfo);
    }

    private void handleAdParams(ai adInfo) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        String appId = adInfo.getAi();
        String adPosId = adInfo.getAdpi();
        // Null or empty ids are a request error, and the SDK is then never initialized.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adPosId)) {
            handleAdReqError();
            return;
        }
        // Reports the request, initializes the SDK with appId, and creates and loads the rewarded
        // ad with adPosId, using this object as listener.
        adReq(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId);
        OneWayManager.init(mActivity, appId);
        owRewardedAd = new OWRewardedAd(mActivity, adPosId, this);
        owRewardedAd.loadAd();
    }


    @Override
    public boolean isValid() {
        // Returns true whether or not an ad has loaded.
        return true;
    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void loadAD() {

    }

    @Override
    public long getExpireTimestamp() {
        // 30 * 60 * 1000 = 1,800,000 ms is added to the time since boot. For example, at
        // elapsedRealtime 10,000 this returns 1,810,000. The value is recomputed per call, so it
        // stays 30 minutes past the moment of asking.
        return SystemClock.elapsedRealtime() + 30 * 60 * 1000;
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void showAD(final Activity activity) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Shows on the activity passed in. If the ad is not loaded or not ready, nothing happens.
        if (owRewardedAd != null && owRewardedAd.isReady()) {
            owRewardedAd.show(activity);
        }
    }

    @Override
    public void onAdReady() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The listener gets onADLoad, onSuccess(mAdIndex) and onVideoCached in order. The cached
        // event is reported even with no listener.
        if (mADListener != null) {
            mADListener.onADLoad();
            mADListener.onSuccess(mAdIndex);
            mADListener.onVideoCached();
        }
        adVideoCached(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId);
    }

    @Override
    public void onSdkError(OnewaySdkError onewaySdkError, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            // The code is the SDK error enum ordinal, and the message is the placement id.
            mADListener.onFailed(mAdIndex, new AdError(onewaySdkError.ordinal(), placementId));
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId, onewaySdkError.ordinal() + "");
    }

    @Override
    public void onAdShow(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        adShow(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId);
    }

    @Override
    public void onAdClick(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId);
    }

    @Override
    public void onAdFinish(String placementId, OnewayAdCloseType closeType, String onewayAPIMethod) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (closeType == OnewayAdCloseType.ERROR) {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new AdError(closeType.ordinal(), closeType.toString()));
            }
            adError(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId, closeType.toString());
        }
        // COMPLETED calls onReward and then onVideoComplete. Each base-class event is reported
        // only inside its listener check, so neither event is recorded when mADListener is null.
        if (closeType == OnewayAdCloseType.COMPLETED) {
            if (mADListener != null) {
                mADListener.onReward();
                adVideoReward(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId);
            }
            if (mADListener != null) {
                mADListener.onVideoComplete();
                adVideoComplete(mActivity.getApplicationContext(), mAppPosId, 5, 5, mOrderId);
            }
        }
        // SKIPPED notifies only the listener, and no reward is given.
        if (closeType == OnewayAdCloseType.SKIPPED) {
            if (mADListener != null) {
                mADListener.onSkippedVideo();
            }
        }
    }

    @Override
    public void onAdClose(String placementId, OnewayAdCloseType closeType) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Forwards every close regardless of closeType.
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first, and then the SDK ad is released if it exists.
        super.destroy();
        if (owRewardedAd != null) {
            owRewardedAd.destory();
        }
    }
}
