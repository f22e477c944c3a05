/*
 * Runs the Sigmob reward video and splash through load, show, tap and close and checks the
 * callback order. It then checks that a changed ai, a missing container, a finished activity and
 * an early destroy each end in one callback or none.
 */
package com.qq.e.o.ads.v2.delegate.sigmob;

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
public class SigmobDelegatesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Unlike the OneWay and GroMore configs, this one gets a fourth argument.
     */
    private final ai config = new ai(6, "sm-app", "sm-pos", "sm-key");

    @Test
    public void rewardVideoRewardsAWatchedVideoAndSplashTimesOver() {
        AdCalls reward = new AdCalls();
        SigMobRewardVideoADDelegate delegate = new SigMobRewardVideoADDelegate(config, "host-pos", 5, 1, "order",
                activity, reward.listener(), 0);
        idleFor(0);
        delegate.showAD(activity);
        tapAndClose();
        // onVideoComplete comes before onReward, the reverse of the OneWay order.
        assertEquals(Arrays.asList("onADLoad", "onSuccess 1", "onVideoCached", "onADPresent", "onADClicked",
                "onVideoComplete", "onReward", "onADClosed"), reward.calls);

        FrameLayout container = new FrameLayout(activity);
        AdCalls splash = new AdCalls();
        new SigMobSplashADDelegate(config, "host-pos", 3, "order", activity, container, splash.listener(), 0);
        idleFor(0);
        // Tap the view the splash placed in the container, then let 6000 ms run out.
        container.getChildAt(0).performClick();
        idleFor(6000);
        assertEquals(Arrays.asList("onADPresent", "onADClicked", "onADTimeOver"), splash.calls);
    }

    @Test
    public void configThatDoesNotFitOrCannotShowEndsInOneError() {
        AdCalls wrongPlatform = new AdCalls();
        // 5 in place of 6 as the first ai argument.
        new SigMobRewardVideoADDelegate(new ai(5, "sm-app", "sm-pos", "sm-key"), "host-pos", 5, 0, "order",
                activity, wrongPlatform.listener(), 0);
        AdCalls noApp = new AdCalls();
        // A null second ai argument.
        new SigMobFullscreenVideoADDelegate(new ai(6, null, "sm-pos", "sm-key"), "host-pos", 7, 0, "order",
                activity, noApp.listener(), 0);
        AdCalls noContainer = new AdCalls();
        // A null container gives onNoAD 2 here, where OneWay gives onNoAD 0.
        new SigMobSplashADDelegate(config, "host-pos", 3, "order", activity, null, noContainer.listener(), 0);
        AdCalls goneActivity = new AdCalls();
        // This one loads normally and is shown only at the end, on an activity that has finished.
        SigMobFullscreenVideoADDelegate fullscreen = new SigMobFullscreenVideoADDelegate(config, "host-pos", 7, 0,
                "order", activity, goneActivity.listener(), 0);
        AdCalls destroyed = new AdCalls();
        new SigMobFullscreenVideoADDelegate(config, "host-pos", 7, 0, "order", activity, destroyed.listener(), 0)
                .destroy();
        // One looper run serves every setup before the finished activity is built.
        idleFor(0);
        Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
        finished.finish();
        fullscreen.showAD(finished);
        assertEquals(Arrays.asList("onFailed 0 200001"), wrongPlatform.calls);
        assertEquals(Arrays.asList("onFailed 0 200001"), noApp.calls);
        assertEquals(Arrays.asList("onNoAD 2"), noContainer.calls);
        // The load callbacks stand, and showing on the finished activity adds one onFailed.
        assertEquals(Arrays.asList("onADLoad", "onSuccess 0", "onVideoCached", "onFailed 0 2"), goneActivity.calls);
        // destroy before idleFor(0) prevents every callback.
        assertEquals(Arrays.asList(), destroyed.calls);
    }
}
