package com.qq.e.o.ads.v2.delegate.ow;

import android.app.Activity;

import mobi.oneway.export.OWSdk;

/**
 * Sets up the OneWay SDK with the app id before its ads load.
 */
public class OneWayManager {

    public static void init(Activity activity, String appId) {
        OWSdk.init(activity, appId);
    }
}
