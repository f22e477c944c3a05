/*
 * Robolectric tests of the main calculator screen's side features: key sounds and the spoken
 * result, the capital-words dialog, sharing, the options menu and help rows, themes, the drawer,
 * keyboard layouts and the start-up intro. start builds the activity, then waits for the
 * AsyncTasks launched during creation and idles the main looper. The checks therefore see the
 * loaded sounds and the finished start-up work. press, open and positive all idle after clicking,
 * so posted dialogs and started intents are in place before they are checked. Several tests write
 * shared preferences or package info between starts to change what the next start does.
 */
package velvazo.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The main screen's sound, capital-words copy, share, menus, themes and layouts, and start-up. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * The video address that the menu, help and intro rows are expected to start.
     */
    private static final String VIDEO = "http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be";
    private HelloWorldActivity activity;

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        background();
    }

    /** Lets the AsyncTasks started so far (the sound loading, the update check) finish. */
    private static void background() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were queued, so countDown
        // runs only after every AsyncTask queued before it. The wait is capped at 30 seconds, and
        // the idle then delivers their results on the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String page() {
        // Returns the last URL loaded into the WebView of the newest dialog, which is how asset
        // pages are checked.
        return shadowOf((WebView) latestDialog().findViewById(R.id.aboutwebview)).getLastLoadedUrl();
    }

    /** Picks a row of the options menu, or else of the help dialog (button23). */
    private void open(boolean menu, int row) {
        if (menu) {
            // The row number is passed to Robolectric as the menu item id.
            shadowOf(activity).clickMenuItem(row);
        } else {
            press(R.id.button23);
            shadowOf(latestDialog()).clickOnItem(row);
        }
        idle();
    }

    private static void positive() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Dialog intro() {
        // The intro is the shown dialog that holds the learn-how-to-use button, or null if none
        // was shown.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.learn_how_to_use_button) != null)
                .findFirst().orElse(null);
    }

    private static boolean umengChecked() {
        // An entry starting with checkEnvAvailable under this tag shows that the start-up
        // environment check ran.
        return ShadowLog.getLogsForTag("HelloWorldActivity").stream().anyMatch(log -> log.msg.startsWith("checkEnvAvailable"));
    }

    @Test
    public void keySoundsByModeAndTheResultReadAloud() throws Exception {
        start();
        ShadowSoundPool pool = shadowOf(activity.soundPool);
        press(R.id.button1);                        // "7", mode "1": its voice
        press(R.id.button20);                       // "+"
        press(R.id.button13);                       // "3"
        press(R.id.button7);                        // "5"
        // In voice mode the digit and operator keys play their own voice clips.
        assertTrue(pool.wasResourcePlayed(R.raw.seven) && pool.wasResourcePlayed(R.raw.plus));
        pool.clearPlayed();
        press(R.id.button35);                       // "=": 42 read aloud
        // The result is read aloud on loopThread, so the test joins it before checking which clips
        // played.
        activity.loopThread.join(10000);
        assertEquals("7+35=42\n", activity.inputField.getText().toString());
        // 42 is spoken as "equal", "forty", "two", and not with a "four" clip, so the number is
        // read by tens and units.
        for (int raw : new int[]{R.raw.equal, R.raw.forty, R.raw.two}) {
            assertTrue(pool.wasResourcePlayed(raw));
        }
        assertFalse(pool.wasResourcePlayed(R.raw.four));
        // button38 steps the sound mode from 1 to 2. The icon that reflects the mode is the one
        // drawn on button35.
        press(R.id.button38);                       // mode "2": a tap for every key
        assertEquals(R.drawable.sound_on_128, shadowOf(activity.button35.getDrawable()).getCreatedFromResId());
        pool.clearPlayed();
        press(R.id.button1);
        assertTrue(pool.wasResourcePlayed(R.raw.tap) && !pool.wasResourcePlayed(R.raw.seven));
        press(R.id.button38);                       // mode "3", silent
        // The third mode is stored as "3" in sound_setup_list_preference and plays nothing, not
        // even taps.
        assertEquals("3", activity.prefs.getString("sound_setup_list_preference", ""));
        assertEquals(R.drawable.sound_off_128, shadowOf(activity.button35.getDrawable()).getCreatedFromResId());
        pool.clearPlayed();
        press(R.id.button1);
        press(R.id.button35);
        assertFalse(pool.wasResourcePlayed(R.raw.tap) || pool.wasResourcePlayed(R.raw.seven));
    }

    @Test
    public void capitalWordsCopyIsPaid() throws Exception {
        start();
        press(R.id.button6);                        // "4"
        press(R.id.buttonCapital);
        // For an unpaid user, the copy button in the capital-words dialog is hidden.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.capital_dialog_button_copy).getVisibility());
        // These are the same three preference values that the other tests write to make the user
        // count as paid.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("screen_mode", "landscape")
                .putString("font_size", "24").putBoolean("isDefaultTheme", true).commit();
        press(R.id.buttonCapital);
        View copy = latestDialog().findViewById(R.id.capital_dialog_button_copy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        String words = HelloWorldActivity.amountToWords("4");
        assertEquals(words, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The clipboard gets exactly the words from amountToWords, and the toast adds a space and
        // the copied message.
        assertEquals(words + " " + activity.getString(R.string.string_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTheAppFromHelpRowAndMenu() throws Exception {
        start();
        open(false, 6);
        positive();
        // The confirmation starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent with
        // the share text.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_ideacalc), send.getStringExtra(Intent.EXTRA_TEXT));
        open(true, 9);
        positive();
        assertEquals(activity.getString(R.string.share_app),
                ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Options menu rows (menu) and help dialog rows (button23): each opens what it says. */
    @Test
    public void menuAndHelpRowsOpenWhatTheySay() throws Exception {
        start();
        // Each row gives the menu flag, the row number and what to expect. A Class means that
        // activity is started. An Integer means a dialog holding that view. VIDEO means the video
        // intent. Anything else is a page name in the asset html folder.
        Object[][] rows = {{true, 1, SettingActivity.class}, {true, 2, HelpActivity.class}, {true, 4, "new_feature.html"},
                {true, 7, "about.html"}, {true, 10, "qr_code_download.html"}, {false, 1, VIDEO},
                {false, 2, "new_feature.html"}, {false, 4, "about.html"}, {false, 5, R.id.suggestion_edittext1},
                {false, 7, "qr_code_download.html"}, {false, 8, "privacy_policy_en.html"}};
        for (Object[] row : rows) {
            open((Boolean) row[0], (Integer) row[1]);
            if (row[2] instanceof Class) {
                assertEquals(((Class<?>) row[2]).getName(), nextStarted().getComponent().getClassName());
            } else if (row[2] instanceof Integer) {
                assertNotNull(latestDialog().findViewById((Integer) row[2]));
            } else if (row[2] == VIDEO) {
                assertEquals(VIDEO, nextStarted().getDataString());
            } else {
                assertEquals("file:///android_asset/html/" + row[2], page());
            }
        }
        open(true, 3);                                  // video, not on Wi-Fi: asks first
        assertEquals(activity.getString(R.string.not_in_wifi_mode), shadowOf(latestDialog()).getMessage());
        positive();
        assertEquals(VIDEO, nextStarted().getDataString());
        SecurityManager old = System.getSecurityManager();
        // checkPermission is emptied so that every other check passes, including restoring the old
        // manager. checkExit throws, so the exit behind menu row 11 becomes an exception instead
        // of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            open(true, 11);
            fail("exit");
        } catch (SecurityException exit) {
            // Reaching the catch shows that the exit was attempted, and the activity was already
            // finishing when it was.
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void themesDrawerAndKeyboardLayouts() throws Exception {
        // Theme n, stored in mySharedPreferences, is laid out with main_style(n+1), so theme 1
        // uses main_style2. The background colour is compared with a freshly inflated copy of that
        // layout.
        for (int n = 1; n <= 8; n++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE).edit()
                    .putString("theme_selected_value", String.valueOf(n)).commit();
            start();
            View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            int style = activity.getResources().getIdentifier("main_style" + (n + 1), "layout", activity.getPackageName());
            View expected = LayoutInflater.from(activity).inflate(style, null);
            assertEquals(((ColorDrawable) expected.getBackground()).getColor(), ((ColorDrawable) root.getBackground()).getColor());
            assertTrue(activity.findViewById(R.id.button16).isShown());
            assertEquals(activity.getString(R.string.firstHint), activity.inputField.getHint().toString()); // set up in full
        }
        // The drawer: a double tap on the text hides it, BACK shows it again.
        View drawer = activity.findViewById(R.id.linearLayoutMain);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        long t = SystemClock.uptimeMillis();
        // These are two down/up pairs at 0/50 and 150/200 ms after t, which the input field takes
        // as a double tap.
        int[][] taps = {{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {150, MotionEvent.ACTION_DOWN}, {200, MotionEvent.ACTION_UP}};
        for (int[] tap : taps) {
            activity.inputField.dispatchTouchEvent(MotionEvent.obtain(t, t + tap[0], tap[1], 10, 10, 0));
        }
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(activity.getString(R.string.double_tap_to_back), ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // The keyboard-layout chooser: "=" evaluates in every layout; only layout 4 shows the second
        // sound key; the choice is kept.
        for (int position : new int[]{0, 1, 2, 3, 5, 4}) {
            press(R.id.button37);
            ((GridView) latestDialog().findViewById(R.id.mygridview)).performItemClick(null, position, position);
            assertEquals(position == 4, activity.button101.getVisibility() == View.VISIBLE);
            activity.inputField.setText("1+1");
            activity.inputField.setSelection(3);
            assertTrue(activity.button35.isShown());
            press(R.id.button35);
            assertEquals("1+1=2\n", activity.inputField.getText().toString());
        }
        start();
        assertEquals(View.VISIBLE, activity.button101.getVisibility());
    }

    @Test
    public void introOnNewVersionAndTheUmengCheck() throws Exception {
        start();
        Dialog intro = intro();
        intro.findViewById(R.id.learn_how_to_use_button).performClick();
        assertEquals("file:///android_asset/html/help.html", page());
        intro.findViewById(R.id.watch_video_button).performClick();
        assertEquals(VIDEO, nextStarted().getDataString());
        assertFalse(umengChecked());
        // The next start of the same version: no intro; the Umeng environment check answers.
        ShadowDialog.reset();
        start();
        assertNull(intro());
        assertTrue(umengChecked());
        // A new version: the intro again.
        Context app = RuntimeEnvironment.getApplication();
        // Raising versionCode in the shadow package manager makes the next start look like a new
        // version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ShadowDialog.reset();
        start();
        assertNotNull(intro());
    }
}
