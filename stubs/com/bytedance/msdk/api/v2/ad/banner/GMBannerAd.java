/*
 * Stand-in for the GroMore mediation SDK's banner ad (com.bytedance.msdk, an ad service). A load
 * makes a placeholder banner view and reports it loaded. Once the view is on screen it reports
 * onAdShow; a tap on the ad onAdClicked; its close button (when the slot allows one) takes the
 * banner away and reports onAdClosed. It has no price, so getShowEcpm gives none.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMBannerAdListener listener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        handler.post(() -> {
            LinearLayout banner = new LinearLayout(activity);
            TextView ad = new TextView(activity);
            ad.setText("AD");
            ad.setOnClickListener(v -> listener.onAdClicked());
            banner.addView(ad);
            if (adSlot.isAllowShowCloseBtn()) {
                Button close = new Button(activity);
                close.setText("X");
                close.setOnClickListener(v -> {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                    listener.onAdClosed();
                });
                banner.addView(close);
            }
            banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            bannerView = banner;
            callback.onAdLoaded();
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
