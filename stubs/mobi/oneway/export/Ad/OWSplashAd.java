/*
 * Stand-in for the OneWay ad SDK's splash ad (mobi.oneway, an ad service). A load reports ready.
 * A show puts a placeholder ad into the container: it reports
 * onAdShow, a tap on the ad onAdClick, and the end of its SHOW_MILLIS onAdFinish. No container
 * gets a show error.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashAd {

    /** How long a splash ad stays. */
    private static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final String placementId;
    private final OWSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener, long timeout) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadSplashAd() {
        handler.post(listener::onAdReady);
    }

    public void showSplashAd(ViewGroup container) {
        if (container == null) {
            listener.onAdError(OnewaySdkError.SHOW_ERROR, placementId);
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setOnClickListener(v -> listener.onAdClick());
        container.addView(ad);
        listener.onAdShow();
        handler.postDelayed(() -> {
            container.removeView(ad);
            listener.onAdFinish();
        }, SHOW_MILLIS);
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }
}
