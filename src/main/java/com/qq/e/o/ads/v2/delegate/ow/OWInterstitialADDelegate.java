/*
 * Wraps a OneWay OWInterstitialImageAd for the interstitial delegate contract. The constructor
 * checks the ad info, then initializes and loads. When the SDK reports the ad ready, onAdReady
 * notifies the listener and posts showAD to the main thread, so the ad is displayed without the
 * caller invoking showAD. Events are reported with the pair 5, 2 and this class's own mOrderId.
 * The close outcome is handled in onAdClose, while onAdFinish is ignored.
 */
package com.qq.e.o.ads.v2.delegate.ow;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

import mobi.oneway.export.Ad.OWInterstitialImageAd;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * 插屏广告
 */
public class OWInterstitialADDelegate extends BaseInterstitialADDelegate implements OWInterstitialImageAdListener {

    /**
     * Set only in handleAdParams, because super(...) here takes no order id. It stays null if the
     * constructor returns before that point.
     */
    private String mOrderId;
    /**
     * Each instance holds its own ad, so destroy() releases only this instance's ad.
     */
    private OWInterstitialImageAd owInterstitialImageAd;

    public OWInterstitialADDelegate(ai adInfo, final String appPosId, int adt, int adode, final String orderId,
                                    final Activity activity,
                                    final InterstitialADListener listener, int adIndex) {
        // orderId is not passed up, so it reaches handleAdParams through handleAdInfo instead.
        super(adInfo, appPosId, adode, activity, listener, adIndex);
        handleAdInfo(adInfo, adt, orderId);
    }

    private void handleAdInfo(ai adInfo, int adt, String orderId) {
        // getSdt() must equal 5 and adt must equal 2, or handleAdReqError is reported and nothing
        // loads.
        if (adInfo.getSdt() != 5) {
            handleAdReqError();
            return;
        }
        if (adt != 2) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo OneWay interstitial AdInfo : " + adInfo);
        handleAdParams(adInfo, orderId);
    }

    /**
     * Left empty; the ad closes through the SDK and is reported in onAdClose.
     */
    @Override
    public void closeAD() {

    }

    private void handleAdParams(ai adInfo, String orderId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Stored before the id check, so mOrderId is set whenever the activity check passes, even
        // if the ids turn out to be empty.
        this.mOrderId = orderId;
        String appId = adInfo.getAi();
        String adPosId = adInfo.getAdpi();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adPosId)) {
            handleAdReqError();
            return;
        }
        adReq(mActivity.getApplicationContext(), mAppPosId, 5, 2, orderId);
        OneWayManager.init(mActivity, appId);
        owInterstitialImageAd = new OWInterstitialImageAd(mActivity, adPosId, this);
        owInterstitialImageAd.loadAd();
    }

    @Override
    public void showAD() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Displays on mActivity. If the ad is missing or not ready, the call does nothing.
        if (owInterstitialImageAd != null && owInterstitialImageAd.isReady()) {
            owInterstitialImageAd.show(mActivity);
        }
    }

    @Override
    public void onAdReady() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
            mADListener.onADReceive();
        }
        // showAD runs later on the main thread, not inline. Because showAD repeats the destroy and
        // activity check, a destroy between ready and the posted run stops the show.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                showAD();
            }
        });
    }

    @Override
    public void onSdkError(OnewaySdkError onewaySdkError, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            // The error code is the ordinal of the SDK error enum, and the message is the
            // placement id.
            mADListener.onFailed(mAdIndex, new AdError(onewaySdkError.ordinal(), placementId));
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 5, 2, mOrderId, onewaySdkError.ordinal() + "");
    }

    @Override
    public void onAdShow(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        adShow(mActivity.getApplicationContext(), mAppPosId, 5, 2, mOrderId);
    }

    @Override
    public void onAdClick(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), mAppPosId, 5, 2, mOrderId);
    }

    /**
     * Finish results are not reported for this ad type.
     */
    @Override
    public void onAdFinish(String placementId, OnewayAdCloseType closeType, String onewayAPIMethod) {

    }

    @Override
    public void onAdClose(String placementId, OnewayAdCloseType closeType) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // ERROR reports a failure and an error event. onADClosed below still fires for every close
        // type, including ERROR.
        if (closeType == OnewayAdCloseType.ERROR) {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new AdError(closeType.ordinal(), closeType.toString()));
            }
            adError(mActivity.getApplicationContext(), mAppPosId, 5, 2, mOrderId, closeType.toString());
        }
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first, and then the SDK ad is released if it exists.
        super.destroy();
        if (owInterstitialImageAd != null) {
            owInterstitialImageAd.destory();
        }
    }
}
