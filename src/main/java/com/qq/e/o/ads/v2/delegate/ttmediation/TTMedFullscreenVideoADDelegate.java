/*
 * Bridges a fullscreen video from the mediation SDK to the base fullscreen-video delegate. The
 * constructor validates the ad info, sends a request report, and on the main thread initialises
 * the SDK holder and loads the video. The load runs at once when the SDK config is ready, or later
 * through a registered config callback. Load callbacks report loaded, cached or failed states.
 * showAD attaches this object as the playback listener and shows the video only when it is ready.
 * Playback callbacks then forward show, click, close, skip and completion events to the
 * FullscreenVideoADListener and the base reporting methods, and every step is skipped after
 * destroy or when the activity is null.
 */
package com.qq.e.o.ads.v2.delegate.ttmediation;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.ads.v2.base.BaseFullscreenVideoADDelegate;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

public class TTMedFullscreenVideoADDelegate extends BaseFullscreenVideoADDelegate implements GMFullVideoAdListener {

    /**
     * Stays "0" unless onFullVideoAdShow gets a non-null pre-ecpm from the SDK; that value is then
     * sent with the show report.
     */
    private String ecpm = "0";

    private String mPosId;

    private GMFullVideoAd gmFullVideoAd;

    /**
     * The order id goes to the base class, which supplies mOrderId for every report; loading
     * starts here because loadAD and preloadAD are empty.
     */
    public TTMedFullscreenVideoADDelegate(final ai adInfo, final String appPosId, final int adType, final int adIndex, final String orderId, final Activity activity, final FullscreenVideoADListener listener, final int timeout) {
        super(activity, appPosId, adInfo, adIndex, orderId, listener, timeout);
        this.handleAdInfo(adInfo, adType);
    }

    /**
     * Ad info whose getSdt() is not 17, or an adType other than 7, is rejected through
     * handleAdReqError; 7 is the type passed to every report below.
     */
    private void handleAdInfo(final ai adInfo, final int adType) {
        if (adInfo.getSdt() != 17) {
            this.handleAdReqError();
            return;
        }
        if (adType != 7) {
            this.handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo TTMed fullscreen video AdInfo : " + adInfo);
        this.handleAdParams(adInfo);
    }

    private void handleAdParams(final ai adInfo) {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        final String appId = adInfo.getAi();
        this.mPosId = adInfo.getAdpi();
        // A null or empty app id or position id skips both the request report and the load.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(this.mPosId)) {
            this.adReq(this.mActivity.getApplicationContext(), this.mAppPosId, 17, 7, this.mOrderId);
            // Init and load run on the main thread, and the destroy check is repeated because
            // destroy may happen before the task runs.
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
     * An unready config defers loading to gmSettingConfigCallback, and destroy unregisters it so
     * it cannot fire afterwards.
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadFullVideoAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    private final GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadFullVideoAd();
        }
    };

    private void loadFullVideoAd() {
        // Only landscape maps to 2; portrait or undefined orientation gives 1, so a landscape
        // activity requests 2.
        int screenOrientation = mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                ? 1 : 2;
        gmFullVideoAd = new GMFullVideoAd(mActivity, mPosId);
        GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setMuted(false)
                .setVolume(1.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setOrientation(screenOrientation)// 期望视频的播放方向：横屏为 2，其余为 1
                .build();
        gmFullVideoAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    // The listener gets onADLoad and then onSuccess together in the load callback;
                    // readiness for playback is checked separately in showAD.
                    mADListener.onADLoad();
                    mADListener.onSuccess(mAdIndex);
                }
            }

            @Override
            public void onFullVideoCached() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onVideoCached();
                }
                // The cache event is both forwarded and reported, so callers can wait for it
                // before calling showAD.
                adVideoCached(mActivity.getApplicationContext(), mAppPosId, 17, 7, mOrderId);
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.code, adError.message));
                }
                // The failure code is sent as a string, for example code 3 is sent as "3".
                adError(mActivity.getApplicationContext(), mAppPosId, 17, 7, mOrderId, adError.code + "");
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removing the config callback prevents loadFullVideoAd from running on a destroyed
        // delegate, and the SDK ad is released if it was created.
        GMMediationAdSdk.unregisterConfigCallback(gmSettingConfigCallback);
        if (gmFullVideoAd != null) {
            gmFullVideoAd.destroy();
        }
    }

    /**
     * Always returns false, whatever has been played.
     */
    @Override
    public boolean hasShown() {
        return false;
    }

    /**
     * Always returns 0 here.
     */
    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void preloadAD() {

    }

    /**
     * The video plays in the activity passed in, which can differ from the one the ad was loaded
     * with; the guard still checks mActivity.
     */
    @Override
    public void showAD(Activity activity) {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        if (gmFullVideoAd != null && gmFullVideoAd.isReady()) {
            // The playback listener is attached only here, so show, click, close and completion
            // callbacks arrive only after showAD; if the video is not ready, the call silently
            // does nothing.
            gmFullVideoAd.setFullVideoAdListener(this);
            gmFullVideoAd.showFullAd(activity);
        }
    }

    @Override
    public void onFullVideoAdClosed() {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void onFullVideoAdShow() {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        if (gmFullVideoAd != null) {
            // The pre-ecpm is read when the video appears; a null info or null value keeps the
            // earlier ecpm.
            GMAdEcpmInfo gmAdEcpmInfo = gmFullVideoAd.getShowEcpm();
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
        adShow(mActivity.getApplicationContext(), mAppPosId, 17, 7, mOrderId, ecpm);
    }

    @Override
    public void onFullVideoAdClick() {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), mAppPosId, 17, 7, mOrderId);
    }

    @Override
    public void onFullVideoAdShowFail(AdError adError) {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        // Show failures are only reported; the listener is not notified.
        adError(mActivity.getApplicationContext(), mAppPosId, 17, 7, mOrderId, adError.code + "");
    }

    @Override
    public void onSkippedVideo() {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        if (mADListener != null) {
            // A skip is forwarded to the listener but sends no report, unlike completion below.
            mADListener.onSkippedVideo();
        }
    }

    @Override
    public void onVideoComplete() {
        if (this.isAdDestroy || this.mActivity == null) {
            return;
        }
        if (mADListener != null) {
            mADListener.onVideoComplete();
        }
        // Completion is both forwarded and reported, using the same constants as the other
        // reports.
        adVideoComplete(mActivity.getApplicationContext(), mAppPosId, 17, 7, mOrderId);
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {

    }

}
