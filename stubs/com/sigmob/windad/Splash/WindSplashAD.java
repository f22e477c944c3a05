/*
 * Stand-in for the Sigmob ad SDK's splash ad (com.sigmob.windad, an ad service). It loads on the
 * main thread and puts a placeholder ad into the container: loaded, presented, a tap clicked,
 * and after SHOW_MILLIS the ad goes and closed is reported. With no container the load fails.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {

    /** How long a splash ad stays. */
    private static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        handler.post(() -> {
            if (container == null) {
                listener.onSplashAdFailToLoad(new WindAdError(WindAdError.ERROR_SHOW, "no container"), request.getPlacementId());
                return;
            }
            listener.onSplashAdSuccessLoad();
            TextView ad = new TextView(activity);
            ad.setText("AD");
            ad.setOnClickListener(v -> listener.onSplashAdClicked());
            container.addView(ad);
            listener.onSplashAdSuccessPresent();
            handler.postDelayed(() -> {
                container.removeView(ad);
                if (!request.isDisableAutoHideAd()) {
                    container.setVisibility(View.GONE);
                }
                listener.onSplashClosed();
            }, SHOW_MILLIS);
        });
    }
}
