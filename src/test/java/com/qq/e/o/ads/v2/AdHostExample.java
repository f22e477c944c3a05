package com.qq.e.o.ads.v2;

import static com.qq.e.o.ads.v2.delegate.AdCalls.idleFor;
import static com.qq.e.o.ads.v2.delegate.AdCalls.tapAndClose;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.o.ads.v2.delegate.AdCalls;
import com.qq.e.o.ads.v2.delegate.ow.OWFullscreenVideoADDelegate;
import com.qq.e.o.ads.v2.delegate.ow.OWInterstitialADDelegate;
import com.qq.e.o.ads.v2.delegate.ow.OWRewardVideoADDelegate;
import com.qq.e.o.ads.v2.delegate.ow.OWSplashADDelegate;
import com.qq.e.o.ads.v2.delegate.sigmob.SigMobFullscreenVideoADDelegate;
import com.qq.e.o.ads.v2.delegate.sigmob.SigMobRewardVideoADDelegate;
import com.qq.e.o.ads.v2.delegate.sigmob.SigMobSplashADDelegate;
import com.qq.e.o.ads.v2.delegate.ttmediation.TTMedBannerADDelegate;
import com.qq.e.o.ads.v2.delegate.ttmediation.TTMedFullscreenVideoADDelegate;
import com.qq.e.o.d.m.ai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the ad host's part, which the app leaves to the ad SDK: it builds each of the nine
 * delegates with an ad config (platform 5 OneWay, 6 Sigmob, 17 GroMore) and a listener, loads and
 * shows its ad, taps it and lets it close, and prints the callbacks the listener gets.
 * Run: mvn -q -o test -Dtest=AdHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdHostExample {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);

    @Test
    public void run() {
        activity.setContentView(container);
        ai ow = new ai(5, "ow-app", "ow-pos", null);
        ai sigmob = new ai(6, "sm-app", "sm-pos", "sm-key");
        ai gromore = new ai(17, "gm-app", "gm-pos", null);
        AdCalls c = new AdCalls();
        new OWSplashADDelegate(ow, "host-pos", 3, "order", activity, container, c.listener(), 0);
        useSplash("OneWay splash", c);
        c = new AdCalls();
        new OWInterstitialADDelegate(ow, "host-pos", 2, 0, "order", activity, c.listener(), 0);
        idleFor(0);
        tapAndClose();
        System.out.println("OneWay interstitial: " + c.calls);
        c = new AdCalls();
        show("OneWay fullscreen video", c,
                new OWFullscreenVideoADDelegate(ow, "host-pos", 7, 0, "order", activity, c.listener(), 0)::showAD);
        c = new AdCalls();
        show("OneWay reward video", c,
                new OWRewardVideoADDelegate(ow, "host-pos", 5, 0, "order", activity, c.listener(), 0)::showAD);
        c = new AdCalls();
        new SigMobSplashADDelegate(sigmob, "host-pos", 3, "order", activity, container, c.listener(), 0);
        useSplash("Sigmob splash", c);
        c = new AdCalls();
        show("Sigmob fullscreen video", c,
                new SigMobFullscreenVideoADDelegate(sigmob, "host-pos", 7, 0, "order", activity, c.listener(), 0)::showAD);
        c = new AdCalls();
        show("Sigmob reward video", c,
                new SigMobRewardVideoADDelegate(sigmob, "host-pos", 5, 0, "order", activity, c.listener(), 0)::showAD);
        c = new AdCalls();
        TTMedBannerADDelegate banner = new TTMedBannerADDelegate(gromore, "host-pos", 1, 0, 50, "order", activity,
                container, c.listener(), 3000);
        idleFor(0);
        banner.showAD();
        ViewGroup bannerView = (ViewGroup) container.getChildAt(0);
        bannerView.getChildAt(0).performClick();
        bannerView.getChildAt(1).performClick();
        System.out.println("GroMore banner: " + c.calls);
        c = new AdCalls();
        show("GroMore fullscreen video", c,
                new TTMedFullscreenVideoADDelegate(gromore, "host-pos", 7, 0, "order", activity, c.listener(), 0)::showAD);
    }

    /** A splash ad shows itself in the container once loaded: tap it, then let its time run out. */
    private void useSplash(String name, AdCalls c) {
        idleFor(0);
        container.getChildAt(0).performClick();
        idleFor(6000);
        System.out.println(name + ": " + c.calls);
    }

    /** A video ad shows when the host asks: show it, tap it, close it. */
    private void show(String name, AdCalls c, java.util.function.Consumer<Activity> showAD) {
        idleFor(0);
        showAD.accept(activity);
        tapAndClose();
        System.out.println(name + ": " + c.calls);
    }
}
