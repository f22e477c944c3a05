/*
 * Robolectric tests that drive the main calculator only through its keypad and dialogs by view id,
 * then read the editor text. press() drains the main looper after each click so dialogs and posted
 * updates exist before the next key. Dialog shadows are reset per test so the "latest" dialog
 * always belongs to the current test.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 5's jobs as a user does them: keys on HelloWorldActivity's keypad, then "=" (button35).
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateKeysTest {

    private HelloWorldActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        ShadowAlertDialog.reset();
    }

    private void press(int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String editor() {
        return ((EditText) activity.findViewById(R.id.editText1)).getText().toString();
    }

    @Test
    public void precedence() {
        // These ids type 1, +, 2, ×, 3 and "=". The result is appended as "=7" followed by a
        // newline that starts a fresh line.
        press(R.id.button11, R.id.button20, R.id.button12, R.id.button15, R.id.button13, R.id.button35);
        assertEquals("1+2×3=7\n", editor());
    }

    @Test
    public void combinationsFromTheFunctionPicker() {
        press(R.id.button55);
        // The picker dialog holds a gallery of pages and a list for the selected page. Page 4, row
        // 1 inserts the combination function that the following keys complete.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((Gallery) picker.findViewById(R.id.gallery)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.ListView01);
        list.performItemClick(null, 1, 1);
        press(R.id.button7, R.id.button10, R.id.button12, R.id.button35);
        assertEquals("C(5,2)=10\n", editor());
    }

    @Test
    public void variableSetInTheXyzDialog() {
        press(R.id.button33);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.xyz_dialog_editText1)).setText("3");
        // Confirming the dialog stores X = 3. The X key then inserts the variable, so X×2
        // evaluates to 6.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        press(R.id.button30, R.id.button15, R.id.button12, R.id.button35);
        assertEquals("X×2=6\n", editor());
    }

    @Test
    public void equalsOnABlankLineRepeatsTheLastOperation() {
        // The second "=" finds a blank line and reapplies the last operator and operand to the
        // previous result: 3+2 = 5.
        press(R.id.button11, R.id.button20, R.id.button12, R.id.button35, R.id.button35);
        assertEquals("1+2=3\n3+2=5\n", editor());
    }

    @Test
    public void syntaxErrorShowsTheToast() {
        press(R.id.button11, R.id.button14, R.id.button16, R.id.button35);
        assertEquals(activity.getString(R.string.syntax_error), ShadowToast.getTextOfLatestToast());
        // After an error the text stays as typed, with no "=" or newline appended.
        assertEquals("1÷0", editor());
    }

    @Test
    public void stepsLongPressIsPaidOnly() {
        press(R.id.button11, R.id.button20, R.id.button12);
        assertTrue(activity.findViewById(R.id.button30).isLongClickable());
        // The key accepts long presses, but for an unpaid user the long press is not handled and
        // the editor is unchanged.
        assertFalse(activity.findViewById(R.id.button30).performLongClick());
        assertEquals("1+2", editor());
    }
}
