/*
 * Robolectric tests of the main screen's features through its keys, dialogs and menus: editing
 * with undo and redo, clearing, answer recall and the clipboard, the amount-in-words dialog,
 * saving texts, the side panel, the tools list and the save on exit. Each test builds the activity
 * through start(). press() drains the main looper after every click so dialogs and posted updates
 * exist before the next step. Dialogs are read as the latest one shown, and screen launches as the
 * intents the activity's shadow recorded.
 */
package velvazo.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Locale;

/** The main screen's jobs, through its own keys, dialogs and menus. */
@RunWith(RobolectricTestRunner.class)
public class HelloWorldActivityTest {

    private HelloWorldActivity activity;

    private HelloWorldActivity start() {
        activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        return activity;
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types on the keypad; the labels are the default order (7 8 9 on the top row). */
    private void type(String keys) {
        // Characters and ids match by position: '7' → button1 … '0' → button16, '\n' → button18. A
        // character outside the string makes indexOf return -1, which fails the array lookup.
        String chars = "789456123+.0\n";
        int[] ids = {R.id.button1, R.id.button2, R.id.button3, R.id.button6, R.id.button7, R.id.button8,
                R.id.button11, R.id.button12, R.id.button13, R.id.button20, R.id.button17, R.id.button16, R.id.button18};
        for (char c : keys.toCharArray()) {
            press(ids[chars.indexOf(c)]);
        }
    }

    private String text() {
        return activity.inputField.getText().toString();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithItsLayoutAndKeypad() {
        start();
        assertNotNull(activity.findViewById(R.id.editText1));
        for (int id : new int[]{R.id.button1, R.id.button16, R.id.button20, R.id.button39, R.id.button55}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // First start: the privacy policy; agreeing leads on to the permission prompt.
        AlertDialog privacy = latestDialog();
        assertEquals(activity.getString(R.string.i_agree), privacy.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing stores the flag in the default preferences, then shows the permission hint
        // dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isAgreedPrivatePolicy", false));
        assertEquals(activity.getString(R.string.allow_privacy_hint), shadowOf(latestDialog()).getMessage());
    }

    @Test
    public void editKeysMoveDeleteUndoAndRedo() {
        start();
        type("12");
        press(R.id.button9);            // cursor left
        // The cursor now sits between 1 and 2, so 3 is inserted there, giving "132".
        type("3");
        assertEquals("132", text());
        press(R.id.button10);           // cursor right
        // Cursor right moves to the end, so backspace removes the trailing 2.
        press(R.id.button5);            // backspace
        assertEquals("13", text());
        type("\n4");
        activity.findViewById(R.id.button5).performLongClick();   // delete to the line start
        assertEquals("13\n", text());
        // Undo brings back the "4" that the long press deleted; redo deletes it again.
        press(R.id.button52);           // undo
        assertEquals("13\n4", text());
        press(R.id.button102);          // redo
        assertEquals("13\n", text());
    }

    @Test
    public void undoingTheOnlyEditThenTypingUndoesAndRedoesTheNewEdits() {
        start();
        type("5");
        // Undoing the only edit empties the text. Each new key press is its own edit, so the next
        // undo removes only the 8, and a second redo with nothing stored leaves "78".
        press(R.id.button52);           // undo
        assertEquals("", text());
        type("78");
        press(R.id.button52);
        assertEquals("7", text());
        press(R.id.button102);          // redo
        press(R.id.button102);          // nothing left to redo
        assertEquals("78", text());
    }

    @Test
    public void clearAllAsksTwiceWhenThePromptIsOn() {
        start();
        type("5");
        // With the prompt off, one press clears the text at once and the toast says it can be
        // redone. With the prompt on, the first press only warns.
        press(R.id.button54);
        assertEquals("", text());
        assertEquals(activity.getString(R.string.redo_hint_when_clear), ShadowToast.getTextOfLatestToast());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("clear_prompt_check_box", true).commit();
        type("6");
        press(R.id.button54);
        assertEquals("6", text());
        assertEquals(activity.getString(R.string.press_again_to_clear), ShadowToast.getTextOfLatestToast());
        press(R.id.button54);
        assertEquals("", text());
    }

    @Test
    public void answerCopyAndPaste() {
        start();
        type("1+2");
        press(R.id.button35);          // =
        assertEquals("1+2=3\n", text());
        press(R.id.button34);           // Ans
        assertEquals("1+2=3\n3", text());
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.inputField.setSelection(4);
        press(R.id.button53);
        shadowOf(latestDialog()).clickOnItem(0);    // the result at the cursor
        assertEquals("3", clip.getText().toString());
        press(R.id.button53);
        shadowOf(latestDialog()).clickOnItem(1);    // the current line
        assertEquals("1+2=3", clip.getText().toString());
        activity.inputField.setSelection(text().length());
        press(R.id.button4);            // paste what was copied
        assertEquals("1+2=3\n31+2=3", text());
        press(R.id.button53);
        shadowOf(latestDialog()).clickOnItem(2);    // whole text: paid only
        assertEquals(activity.getString(R.string.hint), shadowOf(latestDialog()).getTitle());
        // The paid-only row shows the hint dialog and leaves the clipboard holding the last copy.
        assertEquals("1+2=3", clip.getText().toString());
        // The system clipboard paste is paid only: the long press does nothing.
        assertFalse(activity.findViewById(R.id.button4).performLongClick());
    }

    @Test
    public void capitalWordsInEnglishAndChinese() {
        start();
        type("1234.5");
        press(R.id.buttonCapital);
        EditText words = latestDialog().findViewById(R.id.capital_dialog_edittext_capital);
        // The dialog shows the same text as the static amountToWords. It is tested in the default
        // US locale and then in the Chinese one. The trailing 整 is stripped before comparing.
        assertEquals(HelloWorldActivity.amountToWords("1234.5"), words.getText().toString());
        assertTrue(words.getText().toString(), words.getText().toString().toUpperCase().contains("THOUSAND"));
        Locale.setDefault(Locale.CHINA);
        try {
            assertEquals("壹仟贰佰叁拾肆元伍角", HelloWorldActivity.amountToWords("1234.5").replace("整", ""));
        } finally {
            // Restores the locale so later tests do not run with the Chinese one.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void saveTextOpensHistoryAndTheThirdNeedsPaying() throws InterruptedException {
        start();
        type("1+1");
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1000);     // a text is keyed by its creation second
            press(R.id.button48);
            latestDialog().findViewById(R.id.input_dialog_button_save).performClick();
            assertEquals(LookupTextHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // Two saves each open the history screen. The third save shows the paid hint instead, and
        // the count stays at 2.
        assertEquals(2, CalcDatabase.getTexts().size());
        press(R.id.button48);
        latestDialog().findViewById(R.id.input_dialog_button_save).performClick();
        assertEquals(activity.getString(R.string.hint), shadowOf(latestDialog()).getTitle());
        assertEquals(2, CalcDatabase.getTexts().size());
    }

    @Test
    public void panelSharesTheTextAndInsertsWords() {
        start();
        // The share button stays hidden until the side panel is opened.
        assertFalse(activity.findViewById(R.id.buttonShareText).isShown());
        press(R.id.buttonNewsNext);                 // open the side panel
        assertTrue(activity.findViewById(R.id.buttonShareText).isShown());
        press(R.id.buttonInsertWords);
        AlertDialog words = latestDialog();
        ((EditText) words.findViewById(R.id.insert_word_dialog_edittext)).setText("total ");
        words.findViewById(R.id.insert_word__dialog_button_insert).performClick();
        type("5");
        // The inserted words go in at the cursor, and the typed 5 follows them.
        assertEquals("total 5", text());
        press(R.id.buttonShareText);
        latestDialog().findViewById(R.id.share_dialog_button_share).performClick();
        // The started intent wraps the SEND intent as EXTRA_INTENT. The shared text is the editor
        // text plus the app's signature line.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("total 5\n" + activity.getString(R.string.from_ideacalc), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toolsRowsOpenTheirScreens() {
        start();
        // Listed in the tools dialog's row order, so row i must open tools[i].
        Class<?>[] tools = {UserDefineActivity.class, HexConvActivity.class, TimeCalcActivity.class, UnitConvActivity.class,
                CurrencyConvActivity.class, SettingActivity.class, PaymentActivity.class};
        for (int row = 0; row < tools.length; row++) {
            press(R.id.button49);
            shadowOf(latestDialog()).clickOnItem(row);
            assertEquals(tools[row].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void doubleBackSavesTheTextAndTheNextStartRestoresIt() {
        start();
        type("7+8");
        SecurityManager old = System.getSecurityManager();
        // The second BACK calls System.exit. This manager refuses exit by throwing, which the test
        // catches, and permits every other permission check. The old manager comes back in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second BACK exits");
        } catch (SecurityException exit) {
            assertEquals("exit", exit.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // A new activity rebuilt after the exit attempt shows the text saved on exit.
        start();
        assertEquals("7+8", text());
    }
}
