/*
 * Drives the Settings, Statistics and Help screens the way the calculator reaches them. Settings
 * is started for a result from the options menu, a preference row is clicked, and the result is
 * fed back to the calculator, whose window flags, sound icon, keypad order and orientation are
 * then checked. Statistics is reached either from the side panel after a computed line or built
 * directly from a text extra, and its output text is read. The help test checks which asset page
 * the web view loads under the default locale and under Simplified Chinese.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** Issue 7: the Settings, Help and Statistics screens, each started the way the calculator starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpStatisticsTest {

    /** Opens Settings from the options menu, clicks the preference with this key and returns its result to the calculator. */
    private static void changeSetting(HelloWorldActivity calculator, String key, int listChoice) {
        shadowOf(calculator).clickMenuItem(1);
        // The request code is read from the recorded start; receiveResult at the end passes the
        // same started intent, so the result comes back under this code.
        ShadowActivity.IntentForResult started = shadowOf(calculator).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        // Rows are matched by identity between the adapter item and the preference found by key,
        // because a click needs the adapter position, not the key.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == settings.findPreference(key)) {
                settings.getListView().performItemClick(null, i, i);
            }
        }
        // A negative listChoice is used for check boxes, which toggle on the row click alone; zero
        // or more picks that row in the list dialog the click opened, e.g. 2 selects the option
        // that the test later reads back as "3".
        if (listChoice >= 0) {
            AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
            choices.getListView().performItemClick(null, listChoice, listChoice);
            choices.dismiss(); // the dismiss the list posts to its window
            // Idling runs the work the dismiss posted, before the screen is finished and its
            // result read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The result code and intent are read only after finish, then handed to the calculator as
        // if Settings had returned to it.
        settings.finish();
        shadowOf(calculator).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    @Test
    public void settingsChangeScreenSoundKeyOrderAndOrientation() {
        HelloWorldActivity calculator = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        int flags = calculator.getWindow().getAttributes().flags;
        // Both flags must start cleared, or the later checks could pass without the settings
        // having any effect.
        assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

        changeSetting(calculator, "full_screen_check_box", -1);
        assertTrue((calculator.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        changeSetting(calculator, "keep_screen_on_check_box", -1);
        assertTrue((calculator.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        changeSetting(calculator, "sound_setup_list_preference", 2);
        assertEquals("3", calculator.prefs.getString("sound_setup_list_preference", "1"));
        assertEquals(R.drawable.sound_off_128, shadowOf(calculator.button35.getDrawable()).getCreatedFromResId());
        changeSetting(calculator, "one_to_nine_in_reverse_check_box", -1);    // the keypad is rebuilt, 1 2 3 on top
        assertEquals("1", calculator.button1.getText().toString());
        changeSetting(calculator, "portrait_mode_check_box", -1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, calculator.getRequestedOrientation());
    }

    @Test
    public void statisticsOfTheText() {
        HelloWorldActivity calculator = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        calculator.inputField.setText("1000+234");
        calculator.inputField.setSelection(8);
        calculator.findViewById(R.id.button35).performClick();          // "=" gives 1 234, grouped
        assertEquals("1000+234=1 234\n", calculator.inputField.getText().toString());
        calculator.findViewById(R.id.buttonNewsNext).performClick();   // open the side panel
        calculator.findViewById(R.id.buttonStatistics).performClick();
        Intent started = shadowOf(calculator).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), started.getComponent().getClassName());
        // The "1 234" result is read back as one number, so the numbers are 1000, 234 and 1234: n
        // = 3, sum 2468, mean 822.667. The variance divides by n: deviations 177.333, -588.667 and
        // 411.333 square to a sum of 547170.667, and /3 gives 182390.222; their mean absolute
        // value is 1177.333/3 = 392.444.
        assertEquals("n = 3\nX1+...Xn = 2468\nE(X)=(X1+...Xn)/n = 822.667\nD(X)=E{[X-E(X)]^2} = 182390.222\n"
                + "σ(X)=D(X)^0.5 = 427.072\nMD(X)=E{|X-E(X)|} = 392.444\nMax(x1,...,xn) = 1234\nMin(x1,...,xn) = 234",
                statistics(started));
    }

    @Test
    public void statisticsTakeSignedNumbersAndSayWhenThereIsNone() {
        // The leading -2.5 counts as negative while the 3 after "5-" counts as positive: -2.5 + 4
        // + 5 + 3 + 2 = 11.5 over n = 5.
        Intent intent = new Intent().putExtra("text", "-2.5+4\n5-3=2");
        String shown = statistics(intent);
        assertTrue(shown, shown.startsWith("n = 5\nX1+...Xn = 11.5\n"));
        assertTrue(shown, shown.endsWith("Max(x1,...,xn) = 5\nMin(x1,...,xn) = -2.5"));
        // Text holding no digits gives this message in place of the statistics.
        assertEquals("There is no number in the text", statistics(new Intent().putExtra("text", "sin(X)")));
    }

    private static String statistics(Intent intent) {
        Activity statistics = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        return ((TextView) statistics.findViewById(R.id.statistics_textview)).getText().toString();
    }

    @Test
    public void helpShowsItsPageFromTheHelpMenu() throws Exception {
        HelloWorldActivity calculator = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        calculator.findViewById(R.id.button23).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent started = shadowOf(calculator).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///android_asset/html/help.html", helpPage(started));
        // Only the URL is checked above, so the asset is also opened to show that the file exists
        // and is not empty.
        assertTrue(calculator.getAssets().open("html/help.html").available() > 0);
        Locale locale = Locale.getDefault();
        try {
            // The same intent is built again under a different default locale, so the chosen page
            // depends on Locale.getDefault() when the screen is created; finally restores the
            // locale so later tests are not affected.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("file:///android_asset/html/help-zh-rCN.html", helpPage(started));
            assertTrue(calculator.getAssets().open("html/help-zh-rCN.html").available() > 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static String helpPage(Intent intent) {
        Activity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The shadow web view records the last URL it was asked to load, without rendering it.
        return shadowOf((WebView) help.findViewById(R.id.aboutwebview)).getLastLoadedUrl();
    }
}
