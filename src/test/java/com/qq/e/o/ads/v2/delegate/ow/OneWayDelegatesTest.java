/*
 * Runs the OneWay delegates on Robolectric's main looper and checks, through AdCalls, the exact
 * order of listener callbacks. It covers a full interstitial, reward video and splash run, and a
 * newer interstitial that outlasts destroying an older one. It also covers five setups that each
 * end in one callback or none.
 */
package com.qq.e.o.ads.v2.delegate.ow;

import static com.qq.e.o.ads.v2.delegate.AdCalls.idleFor;
import static com.qq.e.o.ads.v2.delegate.AdCalls.tapAndClose;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.o.ads.v2.delegate.AdCalls;
import com.qq.e.o.d.m.ai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OneWayDelegatesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every delegate here shares this ai unless a test builds one with a single argument changed.
     */
    private final ai config = new ai(5, "ow-app", "ow-pos", null);

    @Test
    public void interstitialShowsItselfOnceLoadedRewardVideoRewardsAWatchedVideoAndSplashShownInTimeIsNotNoAd() {
        AdCalls interstitial = new AdCalls();
        // The interstitial shows itself once the looper runs, so tapAndClose follows without any
        // showAD call.
        new OWInterstitialADDelegate(config, "host-pos", 2, 0, "order", activity, interstitial.listener(), 1);
        idleFor(0);
        tapAndClose();
        assertEquals(Arrays.asList("onSuccess 1", "onADReceive", "onADPresent", "onADClicked", "onADClosed"),
                interstitial.calls);

        AdCalls reward = new AdCalls();
        OWRewardVideoADDelegate delegate = new OWRewardVideoADDelegate(config, "host-pos", 5, 2, "order", activity,
                reward.listener(), 3);
        idleFor(0);
        // The reward video loads at idleFor(0) but shows only when showAD asks.
        delegate.showAD(activity);
        tapAndClose();
        // Here onReward comes before onVideoComplete; the Sigmob reward video reports them the
        // other way round.
        assertEquals(Arrays.asList("onADLoad", "onSuccess 2", "onVideoCached", "onADPresent", "onADClicked",
                "onReward", "onVideoComplete", "onADClosed"), reward.calls);

        FrameLayout container = new FrameLayout(activity);
        AdCalls splash = new AdCalls();
        new OWSplashADDelegate(config, "host-pos", 3, "order", activity, container, splash.listener(), 0);
        idleFor(0);
        // The splash places its view in the container as child 0.
        container.getChildAt(0).performClick();
        // Waiting 6000 ms lets the splash time run out, which gives onADTimeOver.
        idleFor(6000);
        assertEquals(Arrays.asList("onADPresent", "onADClicked", "onADTimeOver"), splash.calls);
    }

    @Test
    public void destroyingAnOlderInterstitialLeavesTheNewerOneShowing() {
        // older loads and shows with a listener nobody reads.
        OWInterstitialADDelegate older = new OWInterstitialADDelegate(config, "host-pos", 2, 0, "order", activity,
                new AdCalls().listener(), 0);
        idleFor(0);
        AdCalls newer = new AdCalls();
        new OWInterstitialADDelegate(config, "host-pos", 2, 0, "order", activity, newer.listener(), 1);
        idleFor(0);
        // older is destroyed while newer is showing; tapAndClose acts on the latest dialog, which
        // is newer's, and newer must still get every callback.
        older.destroy();
        tapAndClose();
        assertEquals(Arrays.asList("onSuccess 1", "onADReceive", "onADPresent", "onADClicked", "onADClosed"),
                newer.calls);
    }

    @Test
    public void configThatDoesNotFitOrCannotShowEndsInOneError() {
        AdCalls wrongPlatform = new AdCalls();
        // The same arguments as config but with 6 first.
        new OWFullscreenVideoADDelegate(new ai(6, "ow-app", "ow-pos", null), "host-pos", 7, 0, "order", activity,
                wrongPlatform.listener(), 0);
        AdCalls wrongType = new AdCalls();
        // The reward video gets 7, the value the fullscreen delegates get, in place of 5.
        new OWRewardVideoADDelegate(config, "host-pos", 7, 0, "order", activity, wrongType.listener(), 0);
        AdCalls noPosition = new AdCalls();
        // An empty third ai argument.
        new OWInterstitialADDelegate(new ai(5, "ow-app", "", null), "host-pos", 2, 0, "order", activity,
                noPosition.listener(), 0);
        AdCalls noContainer = new AdCalls();
        // A null container ends in onNoAD instead of onFailed.
        new OWSplashADDelegate(config, "host-pos", 3, "order", activity, null, noContainer.listener(), 0);
        AdCalls destroyed = new AdCalls();
        // Destroyed before the looper runs, so not a single callback follows.
        new OWFullscreenVideoADDelegate(config, "host-pos", 7, 0, "order", activity, destroyed.listener(), 0)
                .destroy();
        // All five are checked after one 6000 ms wait, so a second callback arriving later would
        // also be caught.
        idleFor(6000);
        assertEquals(Arrays.asList("onFailed 0 200001"), wrongPlatform.calls);
        assertEquals(Arrays.asList("onFailed 0 200001"), wrongType.calls);
        assertEquals(Arrays.asList("onFailed 0 200001"), noPosition.calls);
        assertEquals(Arrays.asList("onNoAD 0"), noContainer.calls);
        assertEquals(Arrays.asList(), destroyed.calls);
    }
}
