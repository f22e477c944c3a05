/*
 * Connects the SigMob interstitial SDK to the fullscreen video delegate contract, using SigMob
 * platform code 6 and ad type 7. The constructor checks both codes, then handleAdParams starts the
 * SDK, records a request, builds the WindInterstitialAd, registers this object as its listener and
 * posts loadAd to the main thread. Each SDK callback is passed on to mADListener and most are also
 * reported through the base class helpers with the same position, codes and order id. Every
 * callback first returns early if isAdDestroy is set or mActivity is null.
 */
package com.qq.e.o.ads.v2.delegate.sigmob;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.ads.v2.base.BaseFullscreenVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

public class SigMobFullscreenVideoADDelegate extends BaseFullscreenVideoADDelegate implements WindInterstitialAdListener {

    /**
     * Assigned only when handleAdParams passes all its checks, so it stays null after any
     * rejection; showAD and destroy test for that.
     */
    private WindInterstitialAd windFullScreenVideoAd;

    public SigMobFullscreenVideoADDelegate(ai adInfo, String appPosId, int adType, int adIndex, String orderId, Activity activity, FullscreenVideoADListener listener, int posId) {
        super(activity, appPosId, adInfo, adIndex, orderId, listener, posId);
        // Loading starts here, during construction, which is why loadAD and preloadAD below have
        // empty bodies.
        handleAdInfo(adInfo, adType);
    }

    private void handleAdInfo(ai adInfo, int adType) {
        // 6 = SigMob platform
        int sdt = adInfo.getSdt();
        // On a platform or type mismatch, handleAdReqError is called and no SDK object is created.
        if (sdt != 6) {
            handleAdReqError();
            return;
        }

        // 7 = fullscreen video ad
        if (adType != 7) {
            handleAdReqError();
            return;
        }

        ILog.i("handleAdInfo SigMob fullscreen video AdInfo : " + adInfo);

        handleAdParams(adInfo);
    }

    private void handleAdParams(ai adInfo) {
        // Stops the setup if destroy already ran or there is no activity, because the SDK objects
        // below need mActivity.
        if (isAdDestroy || mActivity == null) {
            return;
        }

        String adAppId = adInfo.getAi();
        String appKey = adInfo.getAk();
        String adCodeID = adInfo.getAdpi();
        // Only the app id and the placement id are required; appKey is passed on even when it is
        // empty.
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adCodeID)) {
            handleAdReqError();
            return;
        }

        // The SDK is started before the ad object is built; here that happens before the request
        // is recorded, which is the reverse of the reward delegate's order.
        SigMobManager.initSDK(mActivity, adAppId, appKey);

        adReq(mActivity.getApplicationContext(), mAppPosId, 6, 7, mOrderId);

        WindInterstitialAdRequest windFullScreenVideoAdRequest = new WindInterstitialAdRequest(adCodeID, adAppId, null);
        windFullScreenVideoAd = new WindInterstitialAd(mActivity, windFullScreenVideoAdRequest);
        windFullScreenVideoAd.setWindInterstitialAdListener(this);
        // The ad object is built and its listener set on the calling thread, but loadAd runs on
        // the main thread, so load callbacks can arrive only after construction returns.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                windFullScreenVideoAd.loadAd();
            }
        });
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void preloadAD() {
    }

    @Override
    public void showAD(Activity activity) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        try {
            // If the ad is missing or not ready yet, the call does nothing and the listener is not
            // told.
            if (windFullScreenVideoAd != null && windFullScreenVideoAd.isReady()) {
                windFullScreenVideoAd.show(activity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getExpireTimestamp() {
        // Returns 0, unlike the reward delegate, which returns a time 30 minutes after the call.
        return 0;
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Removing the listener stops later SDK events from reaching this delegate; callbacks
        // still check isAdDestroy themselves.
        if (windFullScreenVideoAd != null) {
            windFullScreenVideoAd.setWindInterstitialAdListener(null);
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError error, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // The SDK error code and message are copied into AdError; mAdIndex tells the listener
            // which ad source failed.
            mADListener.onFailed(mAdIndex, new AdError(error.getErrorCode(), error.getMessage()));
        }

        // The numeric error code is turned into a string for the report, for example 500 becomes
        // "500".
        adError(mActivity.getApplicationContext(), mAppPosId, 6, 7, mOrderId, error.getErrorCode() + "");
    }

    @Override
    public void onInterstitialAdPlayStart(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onADPresent();
        }

        adShow(mActivity.getApplicationContext(), mAppPosId, 6, 7, mOrderId);
    }

    @Override
    public void onInterstitialAdPlayEnd(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onVideoComplete();
        }

        adVideoComplete(mActivity.getApplicationContext(), mAppPosId, 6, 7, mOrderId);
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError error, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(error.getErrorCode(), error.getMessage()));
        }

        adError(mActivity.getApplicationContext(), mAppPosId, 6, 7, mOrderId, error.getErrorCode() + "");
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onADClicked();
        }

        adClick(mActivity.getApplicationContext(), mAppPosId, 6, 7, mOrderId);
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        // Closing is passed to the listener without a report call, unlike play start, end and
        // click.
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // onADLoad is called before onSuccess; load success itself sends no report.
            mADListener.onADLoad();
            mADListener.onSuccess(mAdIndex);
        }
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // Preload success means the video is cached, and both the listener and the cache
            // report are told.
            mADListener.onVideoCached();
        }

        adVideoCached(mActivity.getApplicationContext(), mAppPosId, 6, 7, mOrderId);
    }

    @Override
    public void onInterstitialAdPreLoadFail(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // Preload failure brings no SDK error, so the AdError uses code 0 with the placement
            // id as its message, and no adError report is sent.
            mADListener.onFailed(mAdIndex, new AdError(0, placementId));
        }
    }
}
