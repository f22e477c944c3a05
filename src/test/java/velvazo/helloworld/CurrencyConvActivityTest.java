/*
 * Robolectric tests of the currency converter screen, in an 800dp-tall configuration so several
 * rows exist as laid-out list children. Tests that need rates write the XML store and the
 * last-update preference through saveRates before calling open(), so the screen starts with them.
 * Downloads run as AsyncTasks on the serial executor; finishBackgroundWork waits behind them and
 * then drains the main looper so their posted results reach the views. rows() reads the visible
 * children back as text, and drag() synthesizes a touch gesture on a row's handle.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.data.XmlDataStore;
import app.data.ZipUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CurrencyConvActivityTest {

    /** Lets the started AsyncTasks finish, then runs what they posted to the UI thread. */
    static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in submission order, so countDown runs only
        // after every task queued earlier has finished. The 30-second wait bounds the stall.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        // Runs what the finished tasks posted to the main thread, such as toasts and stopping the
        // refresh animation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rates on disk as a past download left them (codes and rates in pairs), updated a minute ago. */
    private static String saveRates(String... codeRates) {
        Context context = RuntimeEnvironment.getApplication();
        List<CurrencyItem> items = new ArrayList<>();
        for (int i = 0; i < codeRates.length; i += 2) {
            // Arguments alternate code, then rate. An empty rate is allowed and shows as a blank
            // amount. Every item gets the same fixed per-item timestamp.
            items.add(new CurrencyItem(codeRates[i], "", codeRates[i + 1], "", "", 0, "2024-01-02 03:04:05"));
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 60000));
        new XmlDataStore(CryptoUtils.getAppDataDir(context) + "/XmlFiles", "currencies.xml").saveCurrencies(items, time);
        context.getSharedPreferences("CurrencyConvActivity", Context.MODE_PRIVATE).edit()
                .putString("currency_last_update_time", time).commit();
        return time;
    }

    private static ActivityController<CurrencyConvActivity> open() {
        // setup() runs the create, start and resume callbacks. The idle then runs whatever the
        // activity posted while starting.
        ActivityController<CurrencyConvActivity> controller = Robolectric.buildActivity(CurrencyConvActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The amount and the currency of each row on screen, e.g. "€  50 EUR  Euro". */
    private static String rows(ListView list) {
        // Drains pending work first, so text changes and clicks made just before the call are laid
        // out before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only children are read, so rows scrolled off screen are not included.
            shown.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.expression_edittext)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.currency_textview)).getText());
        }
        return shown.toString();
    }

    /** Drags a row by its handle and releases it over another row. */
    private static void drag(ListView list, int from, int to) {
        View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
        // The touch point is the handle's centre in list coordinates: the row's top plus the
        // handle's offset inside the row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = list.getChildAt(from).getTop() + handle.getTop() + handle.getHeight() / 2f;
        // The release point is the vertical middle of the destination row, with x unchanged, so
        // the gesture is a straight vertical drag.
        float target = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down, move and up share one down time and are 100 ms apart, forming a single gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, target, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, target, 0));
    }

    @Test
    public void firstVisitListsEveryCurrencyAndRefreshEndsInNoResponse() throws Exception {
        CurrencyConvActivity activity = open().get();
        // The first visit fetches at once; the rates address is hidden, so the download fails.
        finishBackgroundWork();
        ImageView refresh = activity.findViewById(R.id.currency_refresh_image_button);
        TextView lastUpdate = activity.findViewById(R.id.currency_last_update_time_textview);
        // A failed download shows the no-response toast, stops the refresh animation and leaves
        // the last-update text empty.
        assertEquals(activity.getString(R.string.no_response_from_server), ShadowToast.getTextOfLatestToast());
        assertNull(refresh.getAnimation());
        assertEquals("", lastUpdate.getText().toString());

        Resources res = activity.getResources();
        String[] codes = res.getStringArray(R.array.currency_codes);
        String[] names = res.getStringArray(R.array.currency_names);
        String[] symbols = res.getStringArray(R.array.currency_symbols);
        ListView list = activity.getListView();
        // With no rates, every row shows its symbol and two spaces with no amount. Codes, names,
        // symbols and FLAG_ICONS are matched by index, so all four must stay in the same order.
        assertEquals(158, list.getAdapter().getCount());
        for (int i = 0; i < codes.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(symbols[i] + "  ", ((TextView) row.findViewById(R.id.expression_edittext)).getText().toString());
            assertEquals(codes[i] + "  " + names[i], ((TextView) row.findViewById(R.id.currency_textview)).getText().toString());
            assertEquals(CalculatorConstants.FLAG_ICONS[i],
                    shadowOf(((ImageView) row.findViewById(R.id.flag_imageview)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("USD", codes[0]);

        ShadowToast.reset();
        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        finishBackgroundWork();
        assertEquals(activity.getString(R.string.no_response_from_server), ShadowToast.getTextOfLatestToast());
        assertNull(refresh.getAnimation());
        assertEquals("", lastUpdate.getText().toString());
    }

    /** The rates download is unpacked where it was saved; each entry lands at the path its name gives. */
    @Test
    public void ratesArchiveUnpacksEachEntryAtItsPath() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(dir, "rates.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("rates/"));
            out.putNextEntry(new ZipEntry("rates/cur.xml"));
            out.write("<rates/>".getBytes());
            out.putNextEntry(new ZipEntry("empty.txt"));
        }
        ZipUtils.extractZip(zip.getPath(), dir.getPath());
        assertEquals("<rates/>", new String(Files.readAllBytes(new File(dir, "rates/cur.xml").toPath())));
        assertTrue(new File(dir, "empty.txt").isFile());
    }

    @Test
    public void amountConvertsAcrossTheListAgainstTheChosenBase() {
        // USD has rate 1 and the default amount is 100: EUR 100 × 0.5 = 50, JPY 100 × 150 = 15000.
        // CNY's empty rate leaves its amount blank.
        saveRates("USD", "1", "EUR", "0.5", "JPY", "150", "CNY", "");
        CurrencyConvActivity activity = open().get();
        ListView list = activity.getListView();
        EditText amount = activity.findViewById(R.id.currency_top_edittext);
        assertEquals("$  100 USD  US Dollar, €  50 EUR  Euro, ¥  15000 JPY  Japanese Yen, ¥   CNY  Chinese Yuan", rows(list));

        // Changing the amount recomputes every row: 2 USD → 1 EUR, 300 JPY.
        amount.setText("2");
        assertEquals("$  2 USD  US Dollar, €  1 EUR  Euro, ¥  300 JPY  Japanese Yen, ¥   CNY  Chinese Yuan", rows(list));

        // Clicking the EUR row makes EUR the base, shown at the top with its symbol and
        // description. 2 EUR = 2 ÷ 0.5 = 4 USD, and JPY = 4 × 150 = 600.
        shadowOf(list).performItemClick(1);
        assertEquals("€", ((TextView) activity.findViewById(R.id.currency_top_symbol)).getText().toString());
        assertEquals("EUR    Euro", ((TextView) activity.findViewById(R.id.currency_top_description)).getText().toString());
        assertEquals("$  4 USD  US Dollar, €  2 EUR  Euro, ¥  600 JPY  Japanese Yen, ¥   CNY  Chinese Yuan", rows(list));

        // An amount that is not a number shows the rates themselves.
        amount.setText("");
        // This happens even with EUR as the base: the stored USD-based rates are shown, not
        // rescaled to EUR.
        assertEquals("$  1 USD  US Dollar, €  0.5 EUR  Euro, ¥  150 JPY  Japanese Yen, ¥   CNY  Chinese Yuan", rows(list));
    }

    @Test
    public void dragReordersLockStopsItAndBothAreKeptForTheNextVisit() {
        String time = saveRates("USD", "1", "EUR", "0.5", "JPY", "150");
        ActivityController<CurrencyConvActivity> controller = open();
        CurrencyConvActivity activity = controller.get();
        ListView list = activity.getListView();
        ImageView lock = activity.findViewById(R.id.currency_lock_image_button);
        // Dropping row 0 on row 2 moves USD to the end, and the other rows move up.
        drag(list, 0, 2);
        assertEquals("€  50 EUR  Euro, ¥  15000 JPY  Japanese Yen, $  100 USD  US Dollar", rows(list));

        // While locked, the button shows the lock icon and drags leave the order unchanged.
        lock.performClick();
        assertEquals(R.drawable.icon_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        drag(list, 0, 1);
        assertEquals("€  50 EUR  Euro, ¥  15000 JPY  Japanese Yen, $  100 USD  US Dollar", rows(list));

        // BACK saves the order, the rates and the lock.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first activity is fully destroyed before the second opens, so the new one sees only
        // what was saved.
        controller.pause().stop().destroy();

        activity = open().get();
        list = activity.getListView();
        lock = activity.findViewById(R.id.currency_lock_image_button);
        assertEquals("€  50 EUR  Euro, ¥  15000 JPY  Japanese Yen, $  100 USD  US Dollar", rows(list));
        assertEquals(time, ((TextView) activity.findViewById(R.id.currency_last_update_time_textview)).getText().toString());
        assertEquals(R.drawable.icon_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        // The lock survived the restart, so this drag is ignored too.
        drag(list, 2, 0);
        assertEquals("€  50 EUR  Euro, ¥  15000 JPY  Japanese Yen, $  100 USD  US Dollar", rows(list));

        lock.performClick();
        assertEquals(R.drawable.icon_unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        // Once unlocked, dropping the last row on the first moves USD back to the top.
        drag(list, 2, 0);
        assertEquals("$  100 USD  US Dollar, €  50 EUR  Euro, ¥  15000 JPY  Japanese Yen", rows(list));
    }
}
