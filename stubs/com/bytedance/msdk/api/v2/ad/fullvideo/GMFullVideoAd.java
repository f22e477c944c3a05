/*
 * Stand-in for the GroMore mediation SDK's full video ad (com.bytedance.msdk, an ad service). A
 * load reports loaded and cached. A show opens a dialog holding a placeholder ad: it reports
 * onFullVideoAdShow, a tap onFullVideoAdClick, closing it onVideoComplete then
 * onFullVideoAdClosed. An activity that is gone gets onFullVideoAdShowFail. It has no price, so
 * getShowEcpm gives none.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMFullVideoAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public GMFullVideoAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotFullVideo adSlot, GMFullVideoAdLoadCallback callback) {
        handler.post(() -> {
            ready = true;
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        ready = false;
        if (activity == null || activity.isFinishing()) {
            listener.onFullVideoAdShowFail(new AdError(AdError.ERROR_SHOW, "no activity"));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setOnClickListener(v -> listener.onFullVideoAdClick());
        dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        });
        dialog.show();
        listener.onFullVideoAdShow();
    }

    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
