/*
 * Stand-in for the ad SDK host's delegate base (com.qq.e.o, an ad service): what every ad
 * delegate of the host shares. The host's reports to its ad server are only logged here.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.content.Context;

import com.qq.e.o.utils.ILog;

public abstract class BaseADDelegate<L> {

    /** The error code a listener gets when the ad config does not fit the delegate. */
    public static final int AD_REQ_ERROR = 200001;

    protected Activity mActivity;
    protected String mAppPosId;
    protected L mADListener;
    protected int mAdIndex;
    protected boolean isAdDestroy;

    protected BaseADDelegate(Activity activity, String appPosId, L listener, int adIndex) {
        this.mActivity = activity;
        this.mAppPosId = appPosId;
        this.mADListener = listener;
        this.mAdIndex = adIndex;
    }

    /** Tells the listener that the ad config does not fit this delegate. */
    protected abstract void handleAdReqError();

    public void destroy() {
        isAdDestroy = true;
    }

    protected void adReq(Context context, String appPosId, int sdt, int adType, String orderId) {
        report("adReq", appPosId, sdt, adType, orderId, "");
    }

    protected void adShow(Context context, String appPosId, int sdt, int adType, String orderId) {
        report("adShow", appPosId, sdt, adType, orderId, "");
    }

    protected void adShow(Context context, String appPosId, int sdt, int adType, String orderId, String ecpm) {
        report("adShow", appPosId, sdt, adType, orderId, " ecpm=" + ecpm);
    }

    protected void adClick(Context context, String appPosId, int sdt, int adType, String orderId) {
        report("adClick", appPosId, sdt, adType, orderId, "");
    }

    protected void adError(Context context, String appPosId, int sdt, int adType, String orderId, String code) {
        report("adError", appPosId, sdt, adType, orderId, " code=" + code);
    }

    protected void adVideoCached(Context context, String appPosId, int sdt, int adType, String orderId) {
        report("adVideoCached", appPosId, sdt, adType, orderId, "");
    }

    protected void adVideoComplete(Context context, String appPosId, int sdt, int adType, String orderId) {
        report("adVideoComplete", appPosId, sdt, adType, orderId, "");
    }

    protected void adVideoReward(Context context, String appPosId, int sdt, int adType, String orderId) {
        report("adVideoReward", appPosId, sdt, adType, orderId, "");
    }

    private void report(String event, String appPosId, int sdt, int adType, String orderId, String extra) {
        ILog.i(event + " appPosId=" + appPosId + " sdt=" + sdt + " adType=" + adType + " orderId=" + orderId + extra);
    }
}
