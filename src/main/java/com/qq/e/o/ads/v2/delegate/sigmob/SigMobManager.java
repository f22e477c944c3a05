package com.qq.e.o.ads.v2.delegate.sigmob;

import android.app.Activity;

import com.sigmob.windad.WindAdSdk;

/**
 * Sets up the SigMob SDK with the app id and app key before its ads load.
 */
public class SigMobManager {

    public static void initSDK(Activity activity, String appId, String appKey) {
        WindAdSdk.init(activity.getApplicationContext(), appId, appKey);
    }
}
