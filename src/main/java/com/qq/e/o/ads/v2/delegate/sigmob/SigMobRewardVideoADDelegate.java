/*
 * Connects the SigMob rewarded video SDK to the reward video delegate contract, using platform
 * code 6 and ad type 5. The constructor checks both codes, then handleAdParams records the
 * request, starts the SDK, builds a WindRewardedVideoAd with this object as its listener and posts
 * loadAd to the main thread. SDK callbacks are passed on to mADListener and mostly reported with
 * the same position, codes and order id. The reward is granted only from the close callback, and
 * only when the SDK marks playback complete. Every callback returns early once isAdDestroy is set
 * or mActivity is null.
 */
package com.qq.e.o.ads.v2.delegate.sigmob;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class SigMobRewardVideoADDelegate extends BaseRewardVideoADDelegate implements WindRewardedVideoAdListener {

    /**
     * Stays null unless handleAdParams passes its checks; showAD and destroy check for that.
     */
    private WindRewardedVideoAd windRewardedVideoAd;

    public SigMobRewardVideoADDelegate(ai adInfo, String appPosId, int adType, int adIndex, String orderId, Activity activity, RewardVideoADListener listener, int posId) {
        super(activity, appPosId, adInfo, adIndex, orderId, listener, posId);
        // The whole load is started from the constructor, so loadAD and preloadAD have empty
        // bodies.
        handleAdInfo(adInfo, adType);
    }

    private void handleAdInfo(ai adInfo, int adType) {
        // 6 = SigMob platform
        int sdt = adInfo.getSdt();
        // A mismatch calls handleAdReqError and leaves windRewardedVideoAd null.
        if (sdt != 6) {
            handleAdReqError();
            return;
        }

        // 5 = reward video ad
        if (adType != 5) {
            handleAdReqError();
            return;
        }

        ILog.i("handleAdInfo SigMob reward video AdInfo : " + adInfo);

        handleAdParams(adInfo);
    }

    private void handleAdParams(ai adInfo) {
        // Stops early if destroy already ran or no activity is available.
        if (isAdDestroy || mActivity == null) {
            return;
        }

        String adAppId = adInfo.getAi();
        String appKey = adInfo.getAk();
        String adCodeID = adInfo.getAdpi();
        // An empty appKey is allowed; only the app id and the placement id must be present.
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adCodeID)) {
            handleAdReqError();
            return;
        }

        // The request is recorded before the SDK is started, so a request is reported even if the
        // load later fails.
        adReq(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId);

        SigMobManager.initSDK(mActivity, adAppId, appKey);

        WindRewardAdRequest adRequest = new WindRewardAdRequest(adCodeID, adAppId, null);
        windRewardedVideoAd = new WindRewardedVideoAd(mActivity, adRequest);
        windRewardedVideoAd.setWindRewardedVideoAdListener(this);
        // loadAd runs on the main thread, while the ad object and listener are set up on the
        // calling thread first.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                windRewardedVideoAd.loadAd();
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
            // Does nothing until the SDK reports the ad ready; an early call gives no callback.
            if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
                windRewardedVideoAd.show(activity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getExpireTimestamp() {
        // The time is worked out at every call, for example an elapsedRealtime of 1,000,000 ms
        // gives 1,000,000 + 1,800,000 = 2,800,000. So the value always lies 30 minutes after the
        // moment of the call, not after the load.
        return (SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (windRewardedVideoAd != null) {
            // Removing the listener stops later SDK events from calling into this delegate.
            windRewardedVideoAd.setWindRewardedVideoAdListener(null);
        }
    }

    @Override
    public boolean isValid() {
        // Always true; this delegate does no expiry or state check of its own here.
        return true;
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // onADLoad is called before onSuccess, and no report is sent for load success.
            mADListener.onADLoad();
            mADListener.onSuccess(mAdIndex);
        }
    }

    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onVideoCached();
        }

        adVideoCached(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId);
    }

    @Override
    public void onVideoAdPreLoadFail(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // With no SDK error available, code 0 and the placement id stand in for the AdError
            // fields, and no adError report is sent.
            mADListener.onFailed(mAdIndex, new AdError(0, placementId));
        }
    }

    @Override
    public void onVideoAdLoadError(WindAdError error, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            // The listener receives the SDK's code and message together with this delegate's
            // mAdIndex.
            mADListener.onFailed(mAdIndex, new AdError(error.getErrorCode(), error.getMessage()));
        }

        // The error code is sent as its decimal string, for example 4001 becomes "4001".
        adError(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId, error.getErrorCode() + "");
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onADPresent();
        }

        adShow(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId);
    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onVideoComplete();
        }

        adVideoComplete(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId);
    }

    @Override
    public void onVideoAdPlayError(WindAdError error, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(error.getErrorCode(), error.getMessage()));
        }

        adError(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId, error.getErrorCode() + "");
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onADClicked();
        }

        adClick(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId);
    }

    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }

        // The reward report sits inside this null check, so with no listener neither the reward
        // nor the close is recorded.
        if (mADListener != null) {
            // reward only when the video was watched to the end
            if (windRewardInfo.isComplete()) {
                mADListener.onReward();
                // onReward comes before onADClosed, so listeners see the reward before the close.
                adVideoReward(mActivity.getApplicationContext(), mAppPosId, 6, 5, mOrderId);
            }
            mADListener.onADClosed();
        }
    }

}
