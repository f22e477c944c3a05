/*
 * Stand-in for the OneWay ad SDK's full-screen ads (mobi.oneway, an ad service), shared by its
 * three kinds. A load reports ready. A show opens a dialog
 * holding a placeholder ad: it reports onAdShow, a tap on the ad onAdClick, and closing the
 * dialog onAdFinish (COMPLETED) then onAdClose. An activity that is gone gets a show error.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import mobi.oneway.export.AdListener.OWAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

abstract class OWAd {

    private final String placementId;
    private final OWAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private Dialog dialog;

    OWAd(String placementId, OWAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        if (activity == null || activity.isFinishing()) {
            listener.onSdkError(OnewaySdkError.SHOW_ERROR, placementId);
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setOnClickListener(v -> listener.onAdClick(placementId));
        dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, "close");
            listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED);
        });
        dialog.show();
        listener.onAdShow(placementId);
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
