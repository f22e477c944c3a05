package velvazo.helloworld;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The main screen's interstitial ad (showAdIfDue) over the app's starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenAdTest {

    /** Starts the app as in a new process (adLoading lasts as long as the process). */
    private static HelloWorldActivity start() {
        HelloWorldActivity.adLoading = false;
        return Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
    }

    private static void paid(boolean paid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("screen_mode", paid ? "landscape" : "normal").putString("font_size", paid ? "24" : "28")
                .putBoolean("isDefaultTheme", paid).commit();
    }

    @Test
    public void unpaidUserGetsTheAdOnceTheIntervalHasPassedThenEveryThirdStart() {
        assertNull(start().interstitialAd); // a new version's first start: its intro, no ad
        paid(true);
        assertNull(start().interstitialAd); // paid: no ad, though the interval has passed
        paid(false);
        assertNotNull(start().interstitialAd); // the interval has passed: the ad loads
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("HelloWorldActivity").stream().anyMatch(log -> log.msg.equals("onADReceive")));
        assertNull(start().interstitialAd); // second start since the ad
        assertNotNull(start().interstitialAd); // third start: the ad again
    }
}
