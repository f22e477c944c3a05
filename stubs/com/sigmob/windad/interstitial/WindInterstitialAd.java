/*
 * Stand-in for the Sigmob ad SDK's interstitial ad (com.sigmob.windad, an ad service). A load
 * reports load and pre-load success. A show opens
 * WindAdSdk's dialog: play start, a tap clicked, closing it play end then closed. An activity
 * that is gone gets a play error. A null listener hears nothing.
 */
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdSdk;

import java.util.Map;
import java.util.function.Consumer;

public class WindInterstitialAd {

    private final String placementId;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        tell(l -> l.onInterstitialAdLoadSuccess(placementId));
        tell(l -> l.onInterstitialAdPreLoadSuccess(placementId));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, Object> options) {
        ready = false;
        if (activity == null || activity.isFinishing()) {
            tell(l -> l.onInterstitialAdPlayError(new WindAdError(WindAdError.ERROR_SHOW, "no activity"), placementId));
            return;
        }
        WindAdSdk.showDialog(activity, () -> tell(l -> l.onInterstitialAdClicked(placementId)), () -> {
            tell(l -> l.onInterstitialAdPlayEnd(placementId));
            tell(l -> l.onInterstitialAdClosed(placementId));
        });
        tell(l -> l.onInterstitialAdPlayStart(placementId));
    }

    private void tell(Consumer<WindInterstitialAdListener> call) {
        if (listener != null) {
            call.accept(listener);
        }
    }
}
