package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying (job 30): the payment screen on the billing stand-ins, which always answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private HelloWorldActivity main;

    /** The main screen's menu, item 5, opens the payment screen. */
    private PaymentActivity openFromMenu() {
        main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        shadowOf(main).clickMenuItem(5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** Waits for the screen's background threads, then runs what they handed to the main thread. */
    private static void finishBackgroundWork() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(PaymentActivity.class.getName() + "$")) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay button fetches the options in the background, then shows the WeChat / Alipay dialog. */
    private static AlertDialog openPayDialog(PaymentActivity pay) throws InterruptedException {
        pay.findViewById(R.id.pay_button_pay).performClick();
        finishBackgroundWork();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(pay.progressDialog.isShowing());
        return dialog;
    }

    /** Nothing wrote the paid state, and the paid-only copy of the whole text still shows its hint. */
    private void assertUnpaid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertFalse(prefs.getBoolean("isDefaultTheme", false));
        assertEquals("28", prefs.getString("font_size", "28"));
        main.findViewById(R.id.button53).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        assertEquals(main.getString(R.string.hint), shadowOf(hint).getTitle());
    }

    @Test
    public void paymentScreenOpensWithItsTwoTabs() {
        PaymentActivity pay = openFromMenu();
        assertEquals(2, pay.getTabHost().getTabWidget().getTabCount());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_webview1).getVisibility());
        pay.getTabHost().setCurrentTab(1);
        assertEquals(View.GONE, pay.findViewById(R.id.my_tab1).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.my_tab2).getVisibility());
    }

    @Test
    public void alipayEndsInTheFailureMessageAndTheAppStaysUnpaid() throws InterruptedException {
        PaymentActivity pay = openFromMenu();
        openPayDialog(pay).findViewById(R.id.pay_by_alipay).performClick();
        finishBackgroundWork();
        assertEquals(1, ShadowToast.shownToastCount());
        assertUnpaid();
    }
}
