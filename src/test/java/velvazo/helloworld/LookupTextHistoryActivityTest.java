/*
 * Robolectric tests of the screen that lists saved texts and the calculation history, which is
 * always started the way the main screen starts it: for a result, with request code 6.
 * saveTwoTexts seeds an older record straight into CalcDatabase and saves a newer one through the
 * main screen's save dialog. open then takes that started intent and builds the history activity
 * from it. readBackIntoCalculator hands the history's result back to the main screen and returns
 * what lands in the calculator input. The helpers share the main, history and opened fields, so
 * open must follow the main-screen action that starts the history.
 */
package velvazo.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** Saved texts and calculation history, opened from the main screen as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class LookupTextHistoryActivityTest {

    private HelloWorldActivity main;
    private LookupTextHistoryActivity history;
    private Intent opened;

    private static void idle() {
        // Dialog clicks post their work to the main looper, so tests call this before checking
        // toasts, lists or the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** An older text is in the database; the editor's "2*3" is saved as "new" through the save dialog. */
    private void saveTwoTexts() {
        main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        // Its fixed creation time is older than the save made just after, so it sorts below "new".
        CalcDatabase.insertText("2020-01-01 00:00:00", "", "old", "1+1", "");
        main.inputField.setText("2*3");
        // button48 opens the save dialog whose edit text and save button are used next.
        main.findViewById(R.id.button48).performClick();
        ((EditText) dialog().findViewById(R.id.input_dialog_edittext)).setText("new");
        dialog().findViewById(R.id.input_dialog_button_save).performClick();
        open();
    }

    /** Starts the history screen from the request the main screen made (code 6). */
    private void open() {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Checking the request code makes the test fail if the main screen starts the history
        // under another code.
        assertEquals(6, started.requestCode);
        opened = started.intent;
        history = Robolectric.buildActivity(LookupTextHistoryActivity.class, opened).setup().get();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // The position is passed as both the position and the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Read finishes the history with 60; the main screen gets that result as the system hands it on. */
    private String readBackIntoCalculator(int button) {
        history.findViewById(button).performClick();
        assertTrue(history.isFinishing());
        assertEquals(60, shadowOf((Activity) history).getResultCode());
        // The input is cleared first, so the returned text can only come from the delivered
        // result.
        main.inputField.setText("");
        shadowOf(main).receiveResult(opened, 60, shadowOf((Activity) history).getResultIntent());
        return main.inputField.getText().toString();
    }

    private void menu(int row) {
        history.findViewById(R.id.text_history_backup).performClick();
        shadowOf(dialog()).clickOnItem(row);
        idle();
    }

    @Test
    public void savedTextsAreListedNewestFirstAndReadIntoTheCalculator() {
        saveTwoTexts();
        ListView list = history.findViewById(R.id.text_history_listView);
        assertEquals(2, list.getChildCount());
        assertEquals("new", row(list, 0, R.id.text_history_listview_TextItem1));
        assertEquals("old", row(list, 1, R.id.text_history_listview_TextItem1));
        assertEquals("2020-01-01 00:00:00", row(list, 1, R.id.text_history_listview_TextItem2));
        TextView shown = history.findViewById(R.id.text_history_edittext);
        // Before any row is tapped, the text area shows the newest text.
        assertEquals("2*3", shown.getText().toString());
        tap(list, 1);
        assertEquals("1+1", shown.getText().toString());
        assertEquals("1+1", readBackIntoCalculator(R.id.text_history_read));
    }

    @Test
    public void deleteRemovesTheSelectedText() {
        saveTwoTexts();
        ListView list = history.findViewById(R.id.text_history_listView);
        tap(list, 1);
        history.findViewById(R.id.text_history_delete).performClick();
        // Confirming the deletion dialog removes the record from both the adapter and the
        // database, leaving only "new".
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(history.getString(R.string.record_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, CalcDatabase.getTexts().size());
        assertEquals("new", CalcDatabase.getTexts().get(0).getName());
    }

    @Test
    public void backupMenuAnswersUnpaidRowsWithThePaidHintAndOpensAndDeletesFiles() throws Exception {
        // External storage is reported as mounted so that the backup directory can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saveTwoTexts();
        File dir = new File(CalcDatabase.getBackupDirectory());
        // The expected toast text is the string resource passed through CryptoUtils.decodeKey.
        String paidHint = CryptoUtils.decodeKey(history.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26));
        // Menu rows 0 to 2 must each add exactly one toast with that text. Row 0 first shows a
        // confirmation whose positive button must be pressed.
        for (int row = 0; row < 3; row++) {
            int toasts = ShadowToast.shownToastCount();
            menu(row);
            if (row == 0) {
                dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
            }
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(paidHint, ShadowToast.getTextOfLatestToast());
        }
        // A null listing means the backup directory was never created, so none of the first three
        // rows wrote a file.
        assertNull(dir.list());

        File file = new File(dir, "notes.txt");
        dir.mkdirs();
        // A file is written by hand so that row 3 has something to list.
        Files.write(file.toPath(), "1+1=2".getBytes());
        menu(3);
        // The first click picks the file and the second picks action 0, which opens it as plain
        // text through a content URI rather than a file path.
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(dialog()).clickOnItem(0);
        Intent view = shadowOf((Activity) history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content", view.getData().getScheme());
        menu(3);
        shadowOf(dialog()).clickOnItem(0);
        // Action 1 on the same file deletes it and confirms with a toast.
        shadowOf(dialog()).clickOnItem(1);
        assertFalse(file.exists());
        assertEquals(history.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());

        menu(4);
        // Row 4 only shows the backup instructions.
        assertEquals(history.getString(R.string.text_backup_instruction), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void calculationHistoryListsReadsAndClears() throws Exception {
        main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        for (String expression : new String[] {"1+2", "3*4", "10-5"}) {
            // records are keyed by their second
            String second = CalculatorConstants.DATE_FORMAT.format(new Date());
            // Waiting until the formatted second changes puts the three calculations in three
            // different seconds. Without it they could share a key, and the count of 3 and the
            // newest-first order would not hold.
            while (second.equals(CalculatorConstants.DATE_FORMAT.format(new Date()))) {
                Thread.sleep(20);
            }
            main.inputField.setText(expression);
            // The caret is put at the end of the expression before = is pressed.
            main.inputField.setSelection(expression.length());
            main.findViewById(R.id.button35).performClick();
        }
        main.findViewById(R.id.buttonLookupHistory).performClick();
        open();
        // Tab 1 holds the calculation history, whose list is filled only after the tab switch and
        // an idle.
        history.getTabHost().setCurrentTab(1);
        idle();
        ListView list = history.findViewById(R.id.calc_history_listView);
        assertEquals(3, list.getChildCount());
        // Rows read expression=result, newest first.
        assertEquals("10-5=5", row(list, 0, R.id.calc_history_listview_TextItem1));
        assertEquals("3*4=12", row(list, 1, R.id.calc_history_listview_TextItem1));
        assertEquals("1+2=3", row(list, 2, R.id.calc_history_listview_TextItem1));
        tap(list, 1);
        assertEquals("3*4=12", readBackIntoCalculator(R.id.calc_record_history_button_read));

        // The previous instance finished when the record was read, so a new one is built from the
        // same request.
        history = Robolectric.buildActivity(LookupTextHistoryActivity.class, opened).setup().get();
        history.findViewById(R.id.calc_record_history_button_clear_all).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ((ListView) history.findViewById(R.id.calc_history_listView)).getAdapter().getCount());
        assertEquals(0, CalcDatabase.getCalcRecordCount());
        // Once the history is empty, the clear-all button is disabled.
        assertFalse(history.findViewById(R.id.calc_record_history_button_clear_all).isEnabled());
    }
}
