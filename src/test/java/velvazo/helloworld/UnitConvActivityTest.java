/*
 * Tests the unit converter through its on-screen keypad. The helpers open it from the calculator's
 * tools dialog or directly, choose a category in the gallery and two units in the spinners, type
 * an amount and press convert, then read the result text. The tests cover a length conversion
 * returned to the calculator and restored on reopening, temperature pairs with a swap, a locale
 * change and bad input, and degree-minute-second angles including the static parser.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UnitConvActivityTest {

    /**
     * Runs everything queued on the main looper; AdapterView selection callbacks are posted there,
     * so selections take effect only after this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the calculator's tools dialog (button49) and picks the entry with the given icon. */
    static ShadowActivity.IntentForResult openTool(HelloWorldActivity main, int icon) {
        main.findViewById(R.id.button49).performClick();
        int position = 0;
        // The row is found by its icon resource rather than a fixed index, so the position follows
        // the order of CalculatorConstants.SELF_MENU_ICONS; an icon that is not listed runs past
        // the array's end and throws.
        while (CalculatorConstants.SELF_MENU_ICONS[position] != icon) {
            position++;
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Presses the converter's keys for the text: digits, ".", "-", "°", "′", "″". */
    static void type(Activity activity, String keys) {
        // labels and ids run in parallel: a character's index in labels picks its button, so "."
        // maps to button10 and "-" to the minus key; a character not in labels gives index -1 and
        // throws.
        String labels = "0123456789.-°′″";
        int[] ids = {R.id.unit_conv_button0, R.id.unit_conv_button1, R.id.unit_conv_button2, R.id.unit_conv_button3,
                R.id.unit_conv_button4, R.id.unit_conv_button5, R.id.unit_conv_button6, R.id.unit_conv_button7,
                R.id.unit_conv_button8, R.id.unit_conv_button9, R.id.unit_conv_button10, R.id.unit_conv_button_minus,
                R.id.unit_degree_button, R.id.unit_minute_button, R.id.unit_second_button};
        // Each amount is preceded by a long click on button11; the later conversions in one
        // activity rely on this to start their entry afresh.
        activity.findViewById(R.id.unit_conv_button11).performLongClick();
        for (char key : keys.toCharArray()) {
            activity.findViewById(ids[labels.indexOf(key)]).performClick();
        }
    }

    static UnitConvActivity open() {
        UnitConvActivity activity = Robolectric.buildActivity(UnitConvActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Picks the category in the gallery and the two units, types the amount and converts. */
    static String convert(UnitConvActivity activity, int category, int from, int to, String amount) {
        // The category is changed only when it differs, and the idle then lets the gallery's
        // selection handler run before the spinner positions are chosen.
        if (activity.unitGallery.getSelectedItemPosition() != category) {
            activity.unitGallery.setSelection(category);
            idle();
        }
        activity.fromUnitSpinner.setSelection(from);
        activity.toUnitSpinner.setSelection(to);
        idle();
        type(activity, amount);
        activity.findViewById(R.id.unit_conv_button_convert).performClick();
        return activity.convertedTextView.getText().toString();
    }

    @Test
    public void kilometresToMilesAndConfirmInsertsTheResultOnTheCalculatorLine() {
        HelloWorldActivity main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        ShadowActivity.IntentForResult started = openTool(main, R.drawable.icon_unit_converter);
        assertEquals(1, started.requestCode);
        UnitConvActivity activity = Robolectric.buildActivity(UnitConvActivity.class, started.intent).setup().get();
        idle();

        String miles = convert(activity, 0, 30, 6, "5");
        // 5 km at 1.609344 km per mile is 3.10685596… mi; only the prefix is compared, so the test
        // does not depend on how many digits are shown.
        assertTrue(miles, miles.startsWith("3.10685596"));

        activity.findViewById(R.id.unit_conv_button_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(11, shadowOf(activity).getResultCode());
        main.inputField.setText("");
        shadowOf(main).receiveResult(started.intent, 11, shadowOf(activity).getResultIntent());
        // The calculator line gets the question "5 km = ? mi" and, on the next line, the converted
        // text that the converter showed.
        assertEquals("5 km = ? mi\n" + miles, main.inputField.getText().toString());

        // The category and units come back on the next visit.
        UnitConvActivity again = open();
        assertEquals(0, again.unitGallery.getSelectedItemPosition());
        assertEquals(30, again.fromUnitSpinner.getSelectedItemPosition());
        assertEquals(6, again.toUnitSpinner.getSelectedItemPosition());
    }

    @Test
    public void temperatureSwapAndInputErrors() {
        UnitConvActivity activity = open();
        assertEquals("212", convert(activity, 10, 0, 1, "100"));
        assertEquals("-40", convert(activity, 10, 1, 0, "-40"));
        assertEquals("0", convert(activity, 10, 2, 0, "273.15"));
        assertEquals("80", convert(activity, 10, 3, 4, "671.67"));

        // The swap exchanges the two positions left by the last conversion, 3 and 4.
        activity.findViewById(R.id.unit_conv_button_change_over).performClick();
        assertEquals(4, activity.fromUnitSpinner.getSelectedItemPosition());
        assertEquals(3, activity.toUnitSpinner.getSelectedItemPosition());

        // Scientific display with a comma decimal separator.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("scientific_notation_check_box", true).commit();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // With scientific notation on and a locale whose decimal separator is a comma, this
            // result is still expected as the plain text "37.5".
            assertEquals("37.5", convert(activity, 10, 1, 0, "99.5"));
        } finally {
            Locale.setDefault(locale);
        }

        ShadowToast.reset();
        // Two decimal points make the amount unreadable, so convert shows a toast instead of a
        // result; the reset before it makes sure the latest toast is this one.
        type(activity, "1.2.3");
        activity.findViewById(R.id.unit_conv_button_convert).performClick();
        assertEquals(activity.getString(R.string.please_input_correct_digital), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void degreesMinutesSeconds() {
        UnitConvActivity activity = open();
        // 45″ is 0.75′, so 65°24′45″ gives 65°24.75′; likewise 65.5° is 65°30′, 90′ is 5400″ and
        // 180° is π.
        assertEquals("65°24.75′", convert(activity, 12, 0, 1, "65°24′45″"));
        assertEquals("65°30′0.0″", convert(activity, 12, 0, 0, "65.5°"));
        assertEquals("65.5°", convert(activity, 12, 0, 2, "65°30′"));
        assertEquals("5400.0″", convert(activity, 12, 0, 4, "90′"));
        assertEquals("3.141592653589793", convert(activity, 12, 0, 5, "180°"));
        assertTrue(convert(activity, 12, 0, 4, "1").startsWith("206264.8"));
        activity.findViewById(R.id.unit_conv_button_confirm).performClick();
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("strToText").startsWith("1 = 206264.8"));

        // The parser returns total seconds: 65 × 3600 + 24 × 60 + 45 = 235485.
        assertEquals(235485.0, UnitConvActivity.parseDegreeMinuteSecond("65°24′45″"), 0);
        // Each of these gives null: 60 minutes, a trailing number without a mark, a second degree
        // mark, a part that is not a number, and a number with no mark at all.
        assertNull(UnitConvActivity.parseDegreeMinuteSecond("65°60′"));
        assertNull(UnitConvActivity.parseDegreeMinuteSecond("65°24"));
        assertNull(UnitConvActivity.parseDegreeMinuteSecond("6°5°"));
        assertNull(UnitConvActivity.parseDegreeMinuteSecond("x°"));
        assertNull(UnitConvActivity.parseDegreeMinuteSecond("12"));
    }
}
