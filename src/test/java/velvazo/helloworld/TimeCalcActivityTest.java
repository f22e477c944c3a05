/*
 * Exercises the time calculator through its wheel-based date-time picker. pick opens a button's
 * dialog, turns each wheel and confirms; the tests then read the buttons' labels and the result
 * text view. They cover the difference between two times in the checked unit, reversed and
 * cross-year differences, adding or subtracting a period from a start time, and the day wheel
 * following month and leap year. openFromCalculator reaches the screen through the calculator's
 * tools dialog, while the other tests build it directly.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import velvazo.helloworld.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class TimeCalcActivityTest {

    static WheelView wheel(AlertDialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    /** Opens the picker from the button, turns each wheel to the date-time and presses OK. */
    static AlertDialog pick(TimeCalcActivity activity, int buttonId, int... time) {
        activity.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView year = wheel(dialog, R.id.year_wheel);
        // The year wheel's index does not equal the year, so it is moved by the gap between the
        // wanted year and the shown one: showing 2020 at index k, 2024 goes to index k + 4.
        year.setCurrentItem(year.getCurrentItem() + time[0] - Integer.parseInt(year.getCurrentItemValue()));
        int[] ids = {R.id.month_wheel, R.id.day_wheel, R.id.hour_wheel, R.id.minute_wheel, R.id.second_wheel};
        for (int i = 0; i < ids.length; i++) {
            // Month and day lists start at 1, so their index is the value minus one; hour, minute
            // and second start at 0. The day is set after the month, so it indexes that month's
            // day list.
            wheel(dialog, ids[i]).setCurrentItem(time[i + 1] - (i < 2 ? 1 : 0));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirm posted, so the button label is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static TimeCalcActivity openFromCalculator() {
        HelloWorldActivity main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        return Robolectric.buildActivity(TimeCalcActivity.class,
                UnitConvActivityTest.openTool(main, R.drawable.icon_timecalc).intent).setup().get();
    }

    @Test
    public void differenceBetweenPickedTimesInTheCheckedUnit() {
        TimeCalcActivity activity = openFromCalculator();
        pick(activity, R.id.timecalc_starttime_button, 2024, 1, 1, 0, 0, 0);
        pick(activity, R.id.timecalc_endtime_button, 2024, 3, 1, 0, 0, 0);
        assertEquals("2024-01-01 00:00:00", ((Button) activity.findViewById(R.id.timecalc_starttime_button)).getText());
        assertEquals("2024-03-01 00:00:00", ((Button) activity.findViewById(R.id.timecalc_endtime_button)).getText());

        TextView result = activity.findViewById(R.id.timecalc_timediff_result_textview);
        // From 1 January to 1 March 2024 is 31 + 29 = 60 days, 2024 being a leap year; 60 × 24
        // gives the 1440 hours below.
        assertEquals("60 days 0 hour 0 minute 0 second ", result.getText().toString());
        activity.findViewById(R.id.timecalc_radiobutton_month).performClick();
        assertEquals("2 months 0 day 0 hour 0 minute 0 second ", result.getText().toString());
        activity.findViewById(R.id.timecalc_radiobutton_hour).performClick();
        assertEquals("1440 hours 0 minute 0 second ", result.getText().toString());
    }

    @Test
    public void differenceRulesAcrossYearsMonthsAndReversedTimes() {
        TimeCalcActivity activity = Robolectric.buildActivity(TimeCalcActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.timecalc_timediff_result_textview);
        pick(activity, R.id.timecalc_starttime_button, 2021, 5, 1, 10, 30, 0);
        // The end lies before the start; the difference is still shown as a positive span, with no
        // sign.
        pick(activity, R.id.timecalc_endtime_button, 2020, 3, 10, 9, 0, 1);
        activity.findViewById(R.id.timecalc_radiobutton_year).performClick();
        // From 2020-03-10 09:00:01: one year reaches 2021-03-10, one month 2021-04-10, 21 days
        // 2021-05-01, and 1:29:59 more gives 10:30:00.
        assertEquals("1 year 1 month 21 days 1 hour 29 minutes 59 seconds", result.getText().toString());
        activity.findViewById(R.id.timecalc_radiobutton_second).performClick();
        // 2020-03-10 to 2021-05-01 is 365 + 31 + 21 = 417 days; 417 × 86400 + 5399 = 36034199.
        assertEquals("36034199 seconds", result.getText().toString());
        // The days left over lie in the month before the end (February 2024), not the start's.
        pick(activity, R.id.timecalc_starttime_button, 2023, 3, 10, 10, 0, 0);
        pick(activity, R.id.timecalc_endtime_button, 2024, 3, 10, 9, 0, 0);
        activity.findViewById(R.id.timecalc_radiobutton_month).performClick();
        // Eleven months from 2023-03-10 10:00 reach 2024-02-10 10:00, and the 29 February days up
        // to 2024-03-10 09:00, less one hour, leave 28 days 23 hours.
        assertEquals("11 months 28 days 23 hours 0 minute 0 second ", result.getText().toString());
    }

    @Test
    public void addingAPeriodToTheStartGivesTheEndTime() {
        TimeCalcActivity activity = Robolectric.buildActivity(TimeCalcActivity.class).setup().get();
        pick(activity, R.id.timecalc_starttime_button, 2024, 1, 31, 12, 0, 0);
        activity.findViewById(R.id.timecalc_interval_checkbox).performClick();
        ((EditText) activity.findViewById(R.id.timecalc_week_edittext)).setText("1");
        activity.findViewById(R.id.timecalc_calc_endtime_button).performClick();
        TextView end = activity.findViewById(R.id.timecalc_inc_dec_textview);
        // One week after 2024-01-31 12:00 is 2024-02-07 12:00.
        assertEquals("2024-02-07 12:00:00", end.getText().toString());

        ((EditText) activity.findViewById(R.id.timecalc_week_edittext)).setText("");
        ((EditText) activity.findViewById(R.id.timecalc_month_edittext)).setText("1");
        ((EditText) activity.findViewById(R.id.timecalc_hour_edittext)).setText("13");
        activity.findViewById(R.id.timecalc_calc_endtime_button).performClick();
        // A month after 31 January clamps to 29 February 2024, 13 hours more cross into 1 March
        // 01:00, and the emptied week field adds nothing.
        assertEquals("2024-03-01 01:00:00", end.getText().toString());
        activity.findViewById(R.id.timecalc_negative_checkbox).performClick();
        activity.findViewById(R.id.timecalc_calc_endtime_button).performClick();
        // With the negative box the same period is subtracted: one month back is 2023-12-31 12:00,
        // and 13 hours less gives 2023-12-30 23:00.
        assertEquals("2023-12-30 23:00:00", end.getText().toString());
    }

    @Test
    public void dayWheelFollowsTheMonthAndLeapYear() {
        TimeCalcActivity activity = Robolectric.buildActivity(TimeCalcActivity.class).setup().get();
        // Both pickers are set to 31 January, so the start picker reopens on a 31-day month.
        pick(activity, R.id.timecalc_endtime_button, 2024, 1, 31, 0, 0, 0);
        pick(activity, R.id.timecalc_starttime_button, 2024, 1, 31, 0, 0, 0);
        activity.findViewById(R.id.timecalc_starttime_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is February; with 2024 still selected, the day, which was 31, is clamped to the
        // leap-year last day 29.
        wheel(dialog, R.id.month_wheel).setCurrentItem(1);
        assertEquals("02", wheel(dialog, R.id.month_wheel).getCurrentItemValue());
        assertEquals("29", wheel(dialog, R.id.day_wheel).getCurrentItemValue());
        WheelView year = wheel(dialog, R.id.year_wheel);
        // One step back on the year wheel is 2023, a common year, so the day clamps again, to 28.
        year.setCurrentItem(year.getCurrentItem() - 1);
        assertEquals("28", wheel(dialog, R.id.day_wheel).getCurrentItemValue());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023-02-28 00:00:00", ((Button) activity.findViewById(R.id.timecalc_starttime_button)).getText());
        // The end's picker lists January's days, though the last list built was February's.
        activity.findViewById(R.id.timecalc_endtime_button).performClick();
        assertEquals("31", wheel(ShadowAlertDialog.getLatestAlertDialog(), R.id.day_wheel).getCurrentItemValue());
    }
}
