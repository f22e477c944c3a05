package com.qq.e.o.ads.v2.delegate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a listener of every ad kind that writes down each callback it gets ("onFailed 1
 * 200001": name, then its arguments, an AdError by its code), and what a user does to an ad.
 */
public class AdCalls {

    public final List<String> calls = new ArrayList<>();

    private final Object listener = Proxy.newProxyInstance(AdCalls.class.getClassLoader(),
            new Class<?>[]{SplashADListener.class, InterstitialADListener.class, RewardVideoADListener.class,
                    BannerADListener.class},
            (proxy, method, args) -> {
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    call.append(' ').append(arg instanceof AdError ? ((AdError) arg).getErrorCode() : arg);
                }
                calls.add(call.toString());
                return null;
            });

    @SuppressWarnings("unchecked")
    public <T> T listener() {
        return (T) listener;
    }

    /** Runs what is due on the main thread after the given time. */
    public static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the ad shown in a dialog, then closes the dialog. */
    public static void tapAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.cancel();
        idleFor(0);
    }
}
