/*
 * Robolectric tests that drive the hex converter screen by clicking its keys and reading its
 * display text. press clicks the given view ids in order and returns the display. enabled reports
 * whether a key can be used in the current base. The first test opens the converter through the
 * main screen's tool launcher and enters 255 in decimal. It switches through the bases, checking
 * which digit keys stay available, then starts a fresh instance to check that the value and base
 * are kept. The second test covers the sign key, clearing, unusable input and the static
 * convertNumber.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexConvActivityTest {

    static String press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        return ((TextView) activity.findViewById(R.id.hex_conv_text)).getText().toString();
    }

    static boolean enabled(Activity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    @Test
    public void convertsBetweenBasesAndKeepsValueAndBaseAcrossRestarts() {
        HelloWorldActivity main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        HexConvActivity activity = Robolectric.buildActivity(HexConvActivity.class,
                UnitConvActivityTest.openTool(main, R.drawable.icon_hex).intent).setup().get();
        // A fresh converter starts in decimal, so 9 is usable and A is not.
        assertTrue(((ToggleButton) activity.findViewById(R.id.hex_conv_buttonDec)).isChecked());
        assertEquals("000", ((Button) activity.findViewById(R.id.hex_conv_button000)).getText().toString());
        assertTrue(enabled(activity, R.id.hex_conv_button9));
        assertFalse(enabled(activity, R.id.hex_conv_buttonA));

        // The same value is shown in each base: 255 is FF, 11111111 and 377 (3*64 + 7*8 + 7 =
        // 255).
        assertEquals("255", press(activity, R.id.hex_conv_button2, R.id.hex_conv_button5, R.id.hex_conv_button5));
        assertEquals("FF", press(activity, R.id.hex_conv_buttonHex));
        assertTrue(enabled(activity, R.id.hex_conv_buttonF));
        assertEquals("11111111", press(activity, R.id.hex_conv_buttonBin));
        assertFalse(enabled(activity, R.id.hex_conv_button2));
        assertEquals("377", press(activity, R.id.hex_conv_buttonOct));
        assertTrue(enabled(activity, R.id.hex_conv_button7));
        assertFalse(enabled(activity, R.id.hex_conv_button8));
        // In octal the triple-zero key appends three zeros to the digits, and each backspace below
        // removes one of them.
        assertEquals("377000", press(activity, R.id.hex_conv_button000));
        assertEquals("377", press(activity, R.id.hex_conv_buttonBackspace, R.id.hex_conv_buttonBackspace,
                R.id.hex_conv_buttonBackspace));
        activity.finish();

        // This instance is built without the tool intent, so the 377 and the octal base it shows
        // can only come from what the finished instance left behind.
        HexConvActivity again = Robolectric.buildActivity(HexConvActivity.class).setup().get();
        assertEquals("377", press(again));
        assertTrue(((ToggleButton) again.findViewById(R.id.hex_conv_buttonOct)).isChecked());
        assertFalse(enabled(again, R.id.hex_conv_button8));
        assertEquals("255", press(again, R.id.hex_conv_buttonDec));
    }

    @Test
    public void signsFractionsAndLongNumbers() {
        HexConvActivity activity = Robolectric.buildActivity(HexConvActivity.class).setup().get();
        // Minus after the digits negates the value, and the sign carries through to the hex
        // display.
        press(activity, R.id.hex_conv_button2, R.id.hex_conv_button5, R.id.hex_conv_button5, R.id.hex_conv_buttonMinus);
        assertEquals("-FF", press(activity, R.id.hex_conv_buttonHex));
        // Two more presses toggle the sign off and back on, so the decimal value is still
        // negative.
        assertEquals("-255", press(activity, R.id.hex_conv_buttonMinus, R.id.hex_conv_buttonMinus, R.id.hex_conv_buttonDec));
        // A long click on backspace empties the display, and converting an empty display stays
        // empty.
        activity.findViewById(R.id.hex_conv_buttonBackspace).performLongClick();
        assertEquals("", press(activity, R.id.hex_conv_buttonBin));
        ((TextView) activity.findViewById(R.id.hex_conv_text)).setText(".");
        assertEquals("", press(activity, R.id.hex_conv_buttonHex));

        // The first two arguments are the source and target bases. Here a.8 in hex is 10 + 8/16 =
        // 10.5.
        assertEquals("10.5", HexConvActivity.convertNumber(16, 10, "a.8", 64));
        // 0.1 doubled eight times gives the bits 0,0,0,1,1,0,0,1, so the fourth argument limits
        // the fraction to 8 digits here. convertNumber returns lowercase hex digits, while the
        // display shows uppercase.
        assertEquals("0.00011001", HexConvActivity.convertNumber(10, 2, "0.1", 8));
        // This is 2^80 - 1, twenty hex f's, which is beyond the range of a long.
        assertEquals("ffffffffffffffffffff", HexConvActivity.convertNumber(10, 16, "1208925819614629174706175", 64));
        assertEquals("", HexConvActivity.convertNumber(10, 16, "1.2.3", 64));
    }
}
