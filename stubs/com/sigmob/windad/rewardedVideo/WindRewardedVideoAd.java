/*
 * Stand-in for the Sigmob ad SDK's rewarded video ad (com.sigmob.windad, an ad service). A load
 * reports load and pre-load success. A show opens
 * WindAdSdk's dialog: play start, a tap clicked, closing it play end then closed with the video
 * watched to its end. An activity that is gone gets a play error. A null listener hears nothing.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdSdk;

import java.util.Map;
import java.util.function.Consumer;

public class WindRewardedVideoAd {

    private final String placementId;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        tell(l -> l.onVideoAdLoadSuccess(placementId));
        tell(l -> l.onVideoAdPreLoadSuccess(placementId));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, Object> options) {
        ready = false;
        if (activity == null || activity.isFinishing()) {
            tell(l -> l.onVideoAdPlayError(new WindAdError(WindAdError.ERROR_SHOW, "no activity"), placementId));
            return;
        }
        WindAdSdk.showDialog(activity, () -> tell(l -> l.onVideoAdClicked(placementId)), () -> {
            tell(l -> l.onVideoAdPlayEnd(placementId));
            tell(l -> l.onVideoAdClosed(new WindRewardInfo(true), placementId));
        });
        tell(l -> l.onVideoAdPlayStart(placementId));
    }

    private void tell(Consumer<WindRewardedVideoAdListener> call) {
        if (listener != null) {
            call.accept(listener);
        }
    }
}
