/*
 * Loads a OneWay splash ad and shows it in mAdContainer under a 3-second deadline. handleAdParams
 * starts the SDK load and mCountDownTimer together. onAdShow, onAdError and onAdFinish each cancel
 * the timer. If none arrives first, the timer's onFinish reports onNoAD with code 200004.
 * onAdReady shows the ad in the container at once, and destroy cancels the timer, releases the ad
 * and clears the container.
 */
package com.qq.e.o.ads.v2.delegate.ow;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.base.BaseSplashADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

import java.util.Locale;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * 开屏广告
 */
public class OWSplashADDelegate extends BaseSplashADDelegate implements OWSplashAdListener {

    /**
     * Set in handleAdParams, because super(...) takes no order id. It is used by every event
     * report below.
     */
    private String mOrderId;
    private OWSplashAd owSplashAd;

    public OWSplashADDelegate(ai adInfo, final String appPosId, int adt, final String orderId,
                              final Activity activity,
                              final ViewGroup container,
                              final SplashADListener listener, int adIndex) {
        super(adInfo, appPosId, activity, container, listener, adIndex);
        // Instance field initializers, including mCountDownTimer, run after super(...) returns and
        // before this line, so the timer exists when handleAdParams starts it.
        handleAdInfo(adInfo, adt, orderId);
    }

    // 开屏加载超时计时，到时未展示则回调 onNoAD
    private final CountDownTimer mCountDownTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Logs the remaining milliseconds on each one-second tick of the 3000 ms countdown.
            ILog.e("onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Runs only if nothing cancelled the timer within 3000 ms. It notifies only the
            // listener and reports no base-class error event.
            if (mADListener != null) {
                ILog.e(String.format(Locale.getDefault(), "onNoAD code=%s, msg=%s", 200004, "time out."));
                mADListener.onNoAD(new AdError(200004, "time out."));
            }
        }
    };

    private void handleAdInfo(ai adInfo, int adt, String orderId) {
        // getSdt() must equal 5 and adt must equal 3, or handleAdReqError is reported and neither
        // the load nor the timer starts.
        if (adInfo.getSdt() != 5) {
            handleAdReqError();
            return;
        }
        if (adt != 3) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo OneWay splash AdInfo : " + adInfo);
        handleAdParams(adInfo, orderId);
    }

    private void handleAdParams(ai adInfo, String orderId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        this.mOrderId = orderId;
        String appId = adInfo.getAi();
        String adPosId = adInfo.getAdpi();
        // An id check failure returns before the timer starts, so no timeout onNoAD follows
        // handleAdReqError.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adPosId)) {
            handleAdReqError();
            return;
        }
        adReq(mActivity.getApplicationContext(), mAppPosId, 5, 3, orderId);
        OneWayManager.init(mActivity, appId);
        // The SDK gets the same 3000 ms to load as the local timer that reports onNoAD.
        owSplashAd = new OWSplashAd(mActivity, adPosId, this, 3000L);
        owSplashAd.loadSplashAd();
        // Started after loadSplashAd. From here, an onAdShow, onAdError or onAdFinish must come
        // within 3000 ms, or onFinish reports a timeout.
        mCountDownTimer.start();
    }

    @Override
    public void onAdReady() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The timer is not cancelled here; it keeps running until onAdShow confirms the ad is
        // displayed. owSplashAd is set before loading, so it exists when this callback arrives.
        owSplashAd.showSplashAd(mAdContainer);
    }

    @Override
    public void onAdClick() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), mAppPosId, 5, 3, mOrderId);
    }

    @Override
    public void onAdError(OnewaySdkError onewaySdkError, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Cancelled first, so the timer cannot later send a second onNoAD after this error.
        cancelCountDown();
        if (mADListener != null) {
            mADListener.onNoAD(new AdError(onewaySdkError.ordinal(), placementId));
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 5, 3, mOrderId, onewaySdkError.ordinal() + "");
    }

    @Override
    public void onAdShow() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Cancelling on show keeps a displayed ad from also being reported as a timeout.
        cancelCountDown();
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        adShow(mActivity.getApplicationContext(), mAppPosId, 5, 3, mOrderId);
    }

    @Override
    public void onAdFinish() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        cancelCountDown();
        if (mADListener != null) {
            // The end of the splash is reported only to the listener; no base-class event is
            // recorded.
            mADListener.onADTimeOver();
        }
    }

    private void cancelCountDown() {
        mCountDownTimer.cancel();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The timer is cancelled so onFinish cannot call the listener after destroy.
        cancelCountDown();
        if (owSplashAd != null) {
            owSplashAd.destory();
        }
        // The container is made visible again and emptied of the splash views.
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.removeAllViews();
        }
    }

}
