/*
 * Adapts a OneWay OWInterstitialAd to the fullscreen video delegate contract. The constructor
 * checks the ad info, initializes the OneWay SDK and starts loading at once, so preloadAD and
 * loadAD are left empty. The SDK then calls back into this object, which is its listener. Each
 * callback forwards to mADListener and reports the matching event through the base-class methods,
 * using the fixed pair 5, 7 and mOrderId. Every callback and showAD return early once isAdDestroy
 * is set or mActivity is null.
 */
package com.qq.e.o.ads.v2.delegate.ow;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.ads.v2.base.BaseFullscreenVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * 全屏视频广告
 */
public class OWFullscreenVideoADDelegate extends BaseFullscreenVideoADDelegate implements OWInterstitialAdListener {

    /**
     * Created only in handleAdParams. It stays null when validation fails, which is why showAD and
     * destroy test it before use.
     */
    private OWInterstitialAd owInterstitialAd;

    public OWFullscreenVideoADDelegate(ai adInfo, final String appPosId, int adt, int adode, final String orderId,
                                       final Activity activity,
                                       final FullscreenVideoADListener listener, int adIndex) {
        super(activity, appPosId, adInfo, adode, orderId, listener, adIndex);
        // Runs after super(...) and reads mActivity, mAppPosId and mOrderId, so the request and
        // load begin inside the constructor.
        handleAdInfo(adInfo, adt);
    }

    private void handleAdInfo(ai adInfo, int adt) {
        // Both checks must pass: getSdt() must equal 5 and adt must equal 7. Either mismatch goes
        // to handleAdReqError, and nothing is loaded.
        if (adInfo.getSdt() != 5) {
            handleAdReqError();
            return;
        }
        if (adt != 7) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo OneWay fullscreen video AdInfo : " + adInfo);
        handleAdParams(adInfo);
    }

    private void handleAdParams(ai adInfo) {
        // Returns with no error callback, unlike the empty-id case below, which reports
        // handleAdReqError.
        if (isAdDestroy || mActivity == null) {
            return;
        }
        String appId = adInfo.getAi();
        String adPosId = adInfo.getAdpi();
        // TextUtils.isEmpty treats null as empty, so a missing id and an empty id both count as a
        // request error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adPosId)) {
            handleAdReqError();
            return;
        }
        // The request event is reported first. The SDK is then initialized with appId, and the ad
        // is created with adPosId and this object as listener. loadAd() later leads to onAdReady
        // or onSdkError.
        adReq(mActivity.getApplicationContext(), mAppPosId, 5, 7, mOrderId);
        OneWayManager.init(mActivity, appId);
        owInterstitialAd = new OWInterstitialAd(mActivity, adPosId, this);
        owInterstitialAd.loadAd();
    }


    /**
     * Empty because the constructor already starts loading.
     */
    @Override
    public void preloadAD() {

    }

    @Override
    public void loadAD() {

    }

    @Override
    public long getExpireTimestamp() {
        // Fixed value that does not depend on load state; hasShown likewise returns false every
        // time.
        return 0;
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
        // Shows on the activity passed in, not on mActivity. If the ad is not created or not
        // ready, the call does nothing and no callback fires.
        if (owInterstitialAd != null && owInterstitialAd.isReady()) {
            owInterstitialAd.show(activity);
        }
    }

    @Override
    public void onAdReady() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The listener gets onADLoad, onSuccess(mAdIndex) and onVideoCached in that order. The
        // cached event below is reported even when there is no listener.
        if (mADListener != null) {
            mADListener.onADLoad();
            mADListener.onSuccess(mAdIndex);
            mADListener.onVideoCached();
        }
        adVideoCached(mActivity.getApplicationContext(), mAppPosId, 5, 7, mOrderId);
    }

    @Override
    public void onSdkError(OnewaySdkError onewaySdkError, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            // The error code is the enum ordinal and the message is the placement id. For example,
            // ordinal 2 gives AdError(2, placementId), and adError receives "2".
            mADListener.onFailed(mAdIndex, new AdError(onewaySdkError.ordinal(), placementId));
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 5, 7, mOrderId, onewaySdkError.ordinal() + "");
    }

    @Override
    public void onAdShow(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        adShow(mActivity.getApplicationContext(), mAppPosId, 5, 7, mOrderId);
    }

    @Override
    public void onAdClick(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), mAppPosId, 5, 7, mOrderId);
    }

    @Override
    public void onAdFinish(String placementId, OnewayAdCloseType closeType, String onewayAPIMethod) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Only ERROR, COMPLETED and SKIPPED are acted on; other close types are ignored. SKIPPED
        // reaches only the listener and reports no base-class event.
        if (closeType == OnewayAdCloseType.ERROR) {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new AdError(closeType.ordinal(), closeType.toString()));
            }
            adError(mActivity.getApplicationContext(), mAppPosId, 5, 7, mOrderId, closeType.toString());
        }
        if (closeType == OnewayAdCloseType.COMPLETED) {
            if (mADListener != null) {
                mADListener.onVideoComplete();
            }
            adVideoComplete(mActivity.getApplicationContext(), mAppPosId, 5, 7, mOrderId);
        }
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
        // Forwards every close without looking at closeType, because the outcome is handled in
        // onAdFinish.
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first, and then the SDK ad is released if one was created.
        super.destroy();
        if (owInterstitialAd != null) {
            owInterstitialAd.destory();
        }
    }
}
