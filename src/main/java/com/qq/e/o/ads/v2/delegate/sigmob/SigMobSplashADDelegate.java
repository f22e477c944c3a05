/*
 * Connects the SigMob splash SDK to the splash delegate contract, using platform code 6 and ad
 * type 3. The constructor checks both codes, then handleAdParams keeps the order id, records a
 * request, starts the SDK and has a WindSplashAD load and show directly in mAdContainer. SDK
 * callbacks are passed on to mADListener and reported with the stored order id. Every callback
 * returns early once isAdDestroy is set or mActivity is null.
 */
package com.qq.e.o.ads.v2.delegate.sigmob;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.base.BaseSplashADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

public class SigMobSplashADDelegate extends BaseSplashADDelegate implements WindSplashADListener {

    /**
     * The base constructor here takes no order id, so it is kept locally; it stays null if
     * handleAdInfo rejects the ad before handleAdParams runs.
     */
    private String mOrderId;

    public SigMobSplashADDelegate(ai adInfo, String appPosId, int adType, String orderId,
            Activity activity, ViewGroup container, SplashADListener listener,
            int posId) {
        super(adInfo, appPosId, activity, container, listener, posId);
        handleAdInfo(adInfo, adType, orderId);
    }

    private void handleAdInfo(ai adInfo, int adType,
            String orderId) {
        // 6 = SigMob platform
        int sdt = adInfo.getSdt();
        // A mismatch calls handleAdReqError and no splash request is built.
        if (sdt != 6) {
            handleAdReqError();
            return;
        }

        // 3 = splash ad
        if (adType != 3) {
            handleAdReqError();
            return;
        }

        ILog.i("handleAdInfo SigMob splash AdInfo : " + adInfo);

        handleAdParams(adInfo, orderId);
    }

    private void handleAdParams(ai adInfo, String orderId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        // The order id is stored before the id checks, so it is already set if handleAdReqError
        // runs below.
        mOrderId = orderId;

        String adAppId = adInfo.getAi();
        String appKey = adInfo.getAk();
        String adCodeID = adInfo.getAdpi();
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adCodeID)) {
            handleAdReqError();
            return;
        }

        adReq(mActivity.getApplicationContext(), mAppPosId, 6,
                3, mOrderId);

        SigMobManager.initSDK(mActivity, adAppId, appKey);

        WindSplashAdRequest request = new WindSplashAdRequest(adCodeID, adAppId, null);
        // Auto hiding is turned off, and destroy later makes the container visible again and
        // clears it.
        request.setDisableAutoHideAd(true);
        request.setFetchDelay(5);
        // The WindSplashAD is not kept in a field; it loads and then shows in mAdContainer, with
        // this object receiving its callbacks.
        new WindSplashAD(mActivity, request, this).loadAdAndShow(mAdContainer);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The container is made visible and emptied even if no ad was ever shown.
        if (mAdContainer != null) {
            // 清理
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.removeAllViews();
        }
    }

    @Override
    public void onSplashAdSuccessPresent() {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onADPresent();
        }

        adShow(mActivity.getApplicationContext(), mAppPosId, 6,
                3, mOrderId);
    }

    @Override
    public void onSplashAdSuccessLoad() {
    }

    @Override
    public void onSplashAdFailToLoad(WindAdError error, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // Splash failures go to onNoAD, not to onFailed with an index as in the video
            // delegates.
            mADListener.onNoAD(new AdError(error.getErrorCode(), error.getMessage()));
        }

        adError(mActivity.getApplicationContext(), mAppPosId, 6,
                3, mOrderId, error.getErrorCode() + "");
    }

    @Override
    public void onSplashAdClicked() {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onADClicked();
        }

        adClick(mActivity.getApplicationContext(), mAppPosId, 6,
                3, mOrderId);
    }

    @Override
    public void onSplashClosed() {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // Closing is passed to the listener as onADTimeOver and sends no report.
            mADListener.onADTimeOver();
        }

    }
}
