/*
 * Robolectric tests of the decimal/fraction converter, opened as a user opens it: clicking the
 * calculator's button and launching the intent that click started. The decimal tab is driven by
 * keypad presses and read from two three-field rows, one for the mixed fraction and one for the
 * improper fraction. The fraction tab types into whichever fraction field has focus and shows a
 * 32-decimal result.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DecFracConvActivityTest {

    /**
     * Indexed by digit, so DEC_KEYS[d] is the key for d. typeDecimal depends on this order, and
     * FRAC_KEYS follows the same scheme.
     */
    static final int[] DEC_KEYS = {R.id.dectofrac_zero_button, R.id.dectofrac_one_button, R.id.dectofrac_two_button,
            R.id.dectofrac_three_button, R.id.dectofrac_four_button, R.id.dectofrac_five_button,
            R.id.dectofrac_six_button, R.id.dectofrac_seven_button, R.id.dectofrac_eight_button,
            R.id.dectofrac_nine_button};
    static final int[] FRAC_KEYS = {R.id.fractodec_zero_button, R.id.fractodec_one_button, R.id.fractodec_two_button,
            R.id.fractodec_three_button, R.id.fractodec_four_button, R.id.fractodec_five_button,
            R.id.fractodec_six_button, R.id.fractodec_seven_button, R.id.fractodec_eight_button,
            R.id.fractodec_nine_button};

    static DecFracConvActivity openFromCalculator() {
        HelloWorldActivity main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        main.findViewById(R.id.buttonDecFracConv).performClick();
        // The intent the calculator's button fired; building the activity from it gives the
        // converter whatever extras the calculator sends.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DecFracConvActivity.class, intent).setup().get();
    }

    /** Types the decimal on the keypad ("." is the point key) after clearing with AC. */
    static void typeDecimal(Activity activity, String keys) {
        // AC first, so each call starts from an empty input.
        activity.findViewById(R.id.dectofrac_ac_button).performClick();
        for (char key : keys.toCharArray()) {
            // key - '0' maps a digit character to its index, so any character other than a digit
            // or '.' picks the wrong slot or goes out of range.
            activity.findViewById(key == '.' ? R.id.dectofrac_point_button : DEC_KEYS[key - '0']).performClick();
        }
    }

    /** The integer, numerator and denominator shown in a fraction row, e.g. "1 1/2". */
    static String row(Activity activity, int rowId) {
        View row = activity.findViewById(rowId);
        // Fields are joined as "integer numerator/denominator", so an empty integer part gives a
        // leading space, as in " 3/4".
        return ((TextView) row.findViewById(R.id.no_edit_fraction_integer)).getText() + " "
                + ((TextView) row.findViewById(R.id.no_edit_fraction_numerator)).getText() + "/"
                + ((TextView) row.findViewById(R.id.no_edit_fraction_denominator)).getText();
    }

    @Test
    public void decimalToMixedAndImproperFraction() {
        DecFracConvActivity activity = openFromCalculator();
        typeDecimal(activity, "0.75");
        // 0.75 has no integer part, so both rows show 3/4.
        assertEquals(" 3/4", row(activity, R.id.dectofrac_fraction_layout1));
        assertEquals(" 3/4", row(activity, R.id.dectofrac_fraction_layout2));

        typeDecimal(activity, "2.125");
        // 2.125 = 2 + 125/1000 = 2 1/8, and improper 2 × 8 + 1 = 17/8.
        assertEquals("2 1/8", row(activity, R.id.dectofrac_fraction_layout1));
        assertEquals(" 17/8", row(activity, R.id.dectofrac_fraction_layout2));
        activity.findViewById(R.id.dectofrac_del_button).performClick();
        // DEL leaves 2.12 = 2 12/100, which reduces by 4 to 2 3/25.
        assertEquals("2 3/25", row(activity, R.id.dectofrac_fraction_layout1));
        typeDecimal(activity, "3.");
        // A trailing point gives a blank fraction in the mixed row but 3/1 in the improper row. A
        // lone "." blanks every field.
        assertEquals("3 /", row(activity, R.id.dectofrac_fraction_layout1));
        assertEquals(" 3/1", row(activity, R.id.dectofrac_fraction_layout2));
        typeDecimal(activity, ".");
        assertEquals(" /", row(activity, R.id.dectofrac_fraction_layout2));
    }

    @Test
    public void repeatingDecimalKeyShowsThePaidHintForUnpaidUsers() {
        DecFracConvActivity activity = openFromCalculator();
        typeDecimal(activity, "0.1");
        ShadowToast.reset();
        activity.findViewById(R.id.dectofrac_brackets_button).performClick();
        // The key shows exactly one toast and does not change the typed decimal.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("0.1", ((TextView) activity.findViewById(R.id.dectofrac_edittext)).getText().toString());
    }

    @Test
    public void fractionToDecimalFromTheKeypad() {
        DecFracConvActivity activity = openFromCalculator();
        // Keys go to the focused fraction field. The integer field has it at first, since "1"
        // lands there.
        activity.getTabHost().setCurrentTab(1);
        TextView result = activity.findViewById(R.id.fractodec_result_edittext);
        activity.findViewById(FRAC_KEYS[1]).performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.edit_fraction_integer)).getText().toString());
        activity.findViewById(R.id.edit_fraction_numerator).requestFocus();
        activity.findViewById(FRAC_KEYS[2]).performClick();
        activity.findViewById(R.id.edit_fraction_denominator).requestFocus();
        activity.findViewById(FRAC_KEYS[3]).performClick();
        // 1 2/3 = 1.666…, shown to 32 places with the last digit rounded up to 7.
        assertEquals("1.66666666666666666666666666666667", result.getText().toString());

        // Focus is still on the denominator, so 0 makes it 30: 1 + 2/30 = 1.0666…67.
        activity.findViewById(FRAC_KEYS[0]).performClick();
        assertEquals("1.06666666666666666666666666666667", result.getText().toString());
        activity.findViewById(R.id.fractodec_ac_button).performClick();
        activity.findViewById(FRAC_KEYS[0]).performClick();
        assertEquals("", result.getText().toString());
        activity.findViewById(R.id.fractodec_del_button).performClick();
        activity.findViewById(FRAC_KEYS[5]).performClick();
        // Focus moves back to the integer field, so the following DEL acts there and not on the
        // denominator.
        activity.findViewById(R.id.edit_fraction_integer).requestFocus();
        activity.findViewById(R.id.fractodec_del_button).performClick();
        assertEquals("0.40000000000000000000000000000000", result.getText().toString());
    }
}
