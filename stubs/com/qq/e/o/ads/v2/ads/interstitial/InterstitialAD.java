/*
 * Stand-in for the ad SDK host's interstitial ad (com.qq.e.o, an ad service). There is no ad
 * network here: a load is answered on the main thread as a loaded ad, onSuccess then onADReceive,
 * unless the ad is destroyed first.
 */
package com.qq.e.o.ads.v2.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {

    private final InterstitialADListener listener;
    private boolean destroyed;

    public InterstitialAD(Activity activity, String posId, InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onSuccess(0);
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
