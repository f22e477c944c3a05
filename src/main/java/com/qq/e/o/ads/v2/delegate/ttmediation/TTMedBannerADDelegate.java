/*
 * Bridges a banner from the mediation SDK to the base banner delegate. The constructor validates
 * the ad info, sends a request report, and then, on the main thread, initialises the SDK holder
 * and loads the banner. The load runs at once if the SDK config is ready; otherwise it waits on a
 * registered config callback. A successful load stores the banner view and signals onSuccess.
 * showAD later attaches that view, so it does nothing before a load succeeds. SDK show, click,
 * close and failure callbacks go to the BannerADListener and the base reporting methods, and each
 * is skipped after destroy or when the activity is null.
 */
package com.qq.e.o.ads.v2.delegate.ttmediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.base.BaseBannerADDelegate;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.DisplayUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

public class TTMedBannerADDelegate extends BaseBannerADDelegate implements GMBannerAdListener {

    /**
     * Starts as "0" and is replaced only when the SDK gives a non-null pre-ecpm at show time, so
     * adShow reports "0" when none is available.
     */
    private String ecpm = "0";

    private final int mAdHeight;

    /**
     * Set in handleAdParams before the request report and passed to every later report, so it
     * stays null if validation rejects the ad info first.
     */
    private String mOrderId;

    private String mPosId;

    private GMBannerAd gmBannerAd;

    /**
     * Assigned only in onAdLoaded; showAD treats null as not loaded yet.
     */
    private View bannerView;

    /**
     * Validation and loading start here rather than in loadAD, which is empty, so mismatched ad
     * info reports an error during construction.
     */
    public TTMedBannerADDelegate(final ai adInfo, final String appPosId, final int adType, final int adIndex, final int adHeight, final String orderId, final Activity activity, final ViewGroup adContainer, final BannerADListener listener, final int timeout) {
        super(adInfo, appPosId, adIndex, activity, adContainer, listener, timeout);
        this.mAdHeight = adHeight;
        this.handleAdInfo(adInfo, adType, orderId);
    }

    /**
     * Ad info whose getSdt() is not 17, or an adType other than 1, goes to handleAdReqError; these
     * same constants are passed to every report call below.
     */
    private void handleAdInfo(final ai adInfo, final int adType, final String orderId) {
        if (adInfo.getSdt() != 17) {
            this.handleAdReqError();
            return;
        }
        if (adType != 1) {
            this.handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo TTMed banner AdInfo : " + adInfo);
        this.handleAdParams(adInfo, orderId);
    }

    private void handleAdParams(final ai adInfo, final String orderId) {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        this.mOrderId = orderId;
        final String appId = adInfo.getAi();
        this.mPosId = adInfo.getAdpi();
        // A null or empty app id or position id ends in handleAdReqError, and no request report is
        // sent.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(this.mPosId)) {
            this.adReq(this.mActivity.getApplicationContext(), this.mAppPosId, 17, 1, this.mOrderId);
            // The destroy check is repeated inside the posted task because destroy can run between
            // posting and execution.
            RunUtil.get().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (isAdDestroy || mActivity == null) {
                        return;
                    }
                    TTMedAdManagerHolder.init(mActivity.getApplicationContext(), appId);
                    loadAdWithCallback();
                }
            });
        } else {
            this.handleAdReqError();
        }
    }

    /**
     * When the config is not loaded yet, loading is deferred to gmSettingConfigCallback, which
     * destroy unregisters so a late config load cannot start a banner afterwards.
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadBannerAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    private final GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadBannerAd();
        }
    };

    private void loadBannerAd() {
        gmBannerAd = new GMBannerAd(mActivity, mPosId);
        // 绑定广告监听
        gmBannerAd.setAdBannerListener(this);
        // 创建广告请求参数 AdSlot
        ILog.e("banner expressViewWidth:" + DisplayUtil.getScreenWidthDp(mActivity));
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder().setBannerSize(4).setAllowShowCloseBtn(true).build();
        // 加载 load 广告
        gmBannerAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // The container is cleared before the destroy check, so a load that finishes after
                // destroy still empties it.
                mAdContainer.removeAllViews();
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (gmBannerAd != null) {
                    // Only the view is kept here; it is attached in showAD, which lets the caller
                    // pick when to display it after onSuccess.
                    bannerView = gmBannerAd.getBannerView();
                    if (mADListener != null) {
                        mADListener.onSuccess(mAdIndex);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                mAdContainer.removeAllViews();
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.code, adError.message));
                }
                // The SDK's numeric code is reported as a string, so code 3 becomes "3".
                adError(mActivity.getApplicationContext(), mAppPosId, 17, 1, mOrderId, adError.code + "");
            }
        });
    }

    @Override
    public void destroy() {
        // The base destroy runs first; then the deferred-load callback is removed and the SDK
        // banner is released if one was created.
        super.destroy();
        GMMediationAdSdk.unregisterConfigCallback(gmSettingConfigCallback);
        if (gmBannerAd != null) {
            gmBannerAd.destroy();
        }
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void showAD() {
        if (isAdDestroy || mActivity == null || gmBannerAd == null || bannerView == null) {
            return;
        }
        // Clearing first keeps exactly one banner in the container when showAD is called again.
        mAdContainer.removeAllViews();
        mAdContainer.addView(bannerView);
    }

    @Override
    public void onAdClicked() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), mAppPosId, 17, 1, mOrderId);
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void onAdShow() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (gmBannerAd != null) {
            // The pre-ecpm is read at show time, so it reflects the ad that is actually displayed;
            // a null info or a null value leaves the previous ecpm in place.
            GMAdEcpmInfo gmAdEcpmInfo = gmBannerAd.getShowEcpm();
            ILog.e("gmAdEcpmInfo: " + gmAdEcpmInfo);
            if (gmAdEcpmInfo != null) {
                String preEcpm = gmAdEcpmInfo.getPreEcpm();
                if (preEcpm != null) {
                    ecpm = preEcpm;
                }
            }
        }
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        adShow(mActivity.getApplicationContext(), mAppPosId, 17, 1, mOrderId, ecpm);
    }

    /**
     * Only a report is sent here; the listener hears nothing of a show failure.
     */
    @Override
    public void onAdShowFail(AdError adError) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 17, 1, mOrderId, adError.code + "");
    }

}
