/*
 * Builds the two reply activities directly, each with an intent carrying a response type and an
 * error code under wx_resp_type and wx_resp_errcode, then checks what each activity shows and that
 * the default shared preferences stay empty.
 */
package velvazo.helloworld.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import velvazo.helloworld.R;

/** WeChat's answers (job 30): a failed payment or a cancelled sign-in shows the failure and changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {

    /**
     * Both extras are ints; the tests use type 5 with code -1 and type 1 with code -2.
     */
    private static Intent response(int type, int errCode) {
        return new Intent().putExtra("wx_resp_type", type).putExtra("wx_resp_errcode", errCode);
    }

    @Test
    public void failedPaymentShowsTheFailure() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, response(5, -1)).setup().get();
        // The payment screen's text is compared whole: after the failure it holds only four line
        // breaks.
        assertEquals("\n\n\n\n", ((TextView) activity.findViewById(R.id.wxText)).getText().toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getAll().isEmpty());
    }

    @Test
    public void cancelledSignInShowsTheFailureAndCloses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, response(1, -2)).setup().get();
        // Exactly one toast is shown, and the activity is already finishing once setup returns.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getAll().isEmpty());
    }
}
