package com.qq.e.o.ads.v2.delegate.ttmediation;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Sets up the GroMore mediation SDK; its config then arrives through GMMediationAdSdk.
 */
public class TTMedAdManagerHolder {

    public static void init(Context context, String appId) {
        GMMediationAdSdk.initialize(context, appId);
    }
}
