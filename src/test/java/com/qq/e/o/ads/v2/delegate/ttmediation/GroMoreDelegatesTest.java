/*
 * Runs the GroMore banner and fullscreen video through show, tap and close and checks their
 * callback order. It checks that a closed banner leaves its container empty. It also checks that a
 * misfitting type or a null third ai argument ends in one onFailed, and that an early destroy
 * yields nothing.
 */
package com.qq.e.o.ads.v2.delegate.ttmediation;

import static com.qq.e.o.ads.v2.delegate.AdCalls.idleFor;
import static com.qq.e.o.ads.v2.delegate.AdCalls.tapAndClose;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.o.ads.v2.delegate.AdCalls;
import com.qq.e.o.d.m.ai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GroMoreDelegatesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ai config = new ai(17, "gm-app", "gm-pos", null);

    @Test
    public void bannerShowsInItsContainerUntilClosedAndFullVideoPlaysThrough() {
        FrameLayout container = new FrameLayout(activity);
        // The banner is shown inside this container, so the container is made the content view
        // first.
        activity.setContentView(container);
        AdCalls banner = new AdCalls();
        TTMedBannerADDelegate bannerDelegate = new TTMedBannerADDelegate(config, "host-pos", 1, 2, 50, "order",
                activity, container, banner.listener(), 3000);
        idleFor(0);
        // After loading, showAD puts the banner in the container as child 0.
        bannerDelegate.showAD();
        ViewGroup bannerView = (ViewGroup) container.getChildAt(0);
        // Tapping the banner's child 0 gives onADClicked, and child 1 gives onADClosed and removes
        // the banner.
        bannerView.getChildAt(0).performClick();
        bannerView.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onSuccess 2", "onADPresent", "onADClicked", "onADClosed"), banner.calls);
        assertEquals(0, container.getChildCount());

        AdCalls video = new AdCalls();
        TTMedFullscreenVideoADDelegate videoDelegate = new TTMedFullscreenVideoADDelegate(config, "host-pos", 7, 1,
                "order", activity, video.listener(), 0);
        idleFor(0);
        videoDelegate.showAD(activity);
        tapAndClose();
        // The fullscreen video reports no onReward, unlike the reward videos.
        assertEquals(Arrays.asList("onADLoad", "onSuccess 1", "onVideoCached", "onADPresent", "onADClicked",
                "onVideoComplete", "onADClosed"), video.calls);
    }

    @Test
    public void configThatDoesNotFitEndsInOneErrorAndADestroyedAdLoadsNothing() {
        AdCalls wrongType = new AdCalls();
        // 1, the banner's value, in place of the 7 a fullscreen video gets.
        new TTMedFullscreenVideoADDelegate(config, "host-pos", 1, 0, "order", activity, wrongType.listener(), 0);
        AdCalls noPosition = new AdCalls();
        // A null third ai argument; the banner also gets a fresh container of its own.
        new TTMedBannerADDelegate(new ai(17, "gm-app", null, null), "host-pos", 1, 0, 50, "order", activity,
                new FrameLayout(activity), noPosition.listener(), 0);
        AdCalls destroyed = new AdCalls();
        new TTMedFullscreenVideoADDelegate(config, "host-pos", 7, 0, "order", activity, destroyed.listener(), 0)
                .destroy();
        // One looper run settles all three setups.
        idleFor(0);
        assertEquals(Arrays.asList("onFailed 0 200001"), wrongType.calls);
        assertEquals(Arrays.asList("onFailed 0 200001"), noPosition.calls);
        assertEquals(Arrays.asList(), destroyed.calls);
    }
}
