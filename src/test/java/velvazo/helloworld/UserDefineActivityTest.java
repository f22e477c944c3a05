/*
 * Exercises the user-defined constants and functions screens end to end. openFromTools starts the
 * calculator, picks the tools entry whose icon is icon_self_define, and builds UserDefineActivity
 * from the intent the calculator started. The helpers click a button and build whatever activity
 * the resulting intent names, fill form fields in order and read back the status line, and flatten
 * a list's adapter rows into text, so tests compare what a user would see. The field main keeps
 * the calculator for each test, so picker and the final calculation act on the activity the tools
 * dialog came from. Results are checked both on screen and through CalcDatabase.
 */
package velvazo.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.data.ConstantRecord;

/**
 * User constants and functions (jobs 26, 27), reached as a user reaches them: the calculator's tools
 * dialog, then the user-defined screen and the screens it starts. A fresh app holds the constant pi
 * and the functions avg and 平均, and unpaid users may keep two of each.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDefineActivityTest {

    /**
     * Set by openFromTools and null until it runs, so picker and any test that uses main must call
     * openFromTools first.
     */
    HelloWorldActivity main;

    /** Starts the app and picks "user-defined" in the tools dialog (button49). */
    ActivityController<UserDefineActivity> openFromTools() {
        main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        main.findViewById(R.id.button49).performClick();
        // The row is found by scanning SELF_MENU_ICONS, so it follows the array's order; if the
        // icon were absent the loop would run past the end and throw
        // ArrayIndexOutOfBoundsException.
        int row = 0;
        while (CalculatorConstants.SELF_MENU_ICONS[row] != R.drawable.icon_self_define) {
            row++;
        }
        // Clicking the row makes the calculator start an activity; Robolectric only records the
        // intent, so the test builds UserDefineActivity from that intent itself.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
        return Robolectric.buildActivity(UserDefineActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Clicks a button of from and starts the activity that it starts. */
    static <T extends Activity> T click(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns from the recorded ones. Checking
        // its component class first turns a wrong target into a clear failure before the activity
        // is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int view) {
        return ((TextView) a.findViewById(view)).getText().toString();
    }

    /** Fills the fields in order and clicks the button; returns the status line. */
    static String submit(Activity a, int button, int status, int[] fields, String... values) {
        // values may be shorter than fields: only the first values.length fields are set and the
        // rest keep their text. For example, saveConstant(constant, "", "1") leaves the remark as
        // it was. More values than fields would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            ((TextView) a.findViewById(fields[i])).setText(values[i]);
        }
        a.findViewById(button).performClick();
        // The status is read straight after the click, so it shows whatever the button handler
        // wrote during the click.
        return text(a, status);
    }

    /**
     * Field order used by submit: name, then value or expression, then remark, matching the order
     * of the values given to saveConstant and saveFunction.
     */
    static final int[] CONSTANT = {R.id.constant_name_edittext, R.id.constant_value_edittext, R.id.constant_remark_edittext};
    static final int[] FUNCTION = {R.id.function_name_edittext, R.id.expression_edittext, R.id.function_remark_edittext};

    static String saveConstant(AddConstantActivity a, String... values) {
        return submit(a, R.id.add_constant_button_save, R.id.constant_status_textview, CONSTANT, values);
    }

    static String saveFunction(AddFunctionActivity a, String... values) {
        return submit(a, R.id.add_function_button_save, R.id.function_status_textview, FUNCTION, values);
    }

    /**
     * Each adapter item is a Map. Its values() prints as "[v1, v2]" and each row ends in a
     * newline, so a single function row gives "[avg(x,y,z) = (x+y+z)/3]\n"; the order of the
     * values is the map's own iteration order.
     */
    static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(((Map<?, ?>) list.getAdapter().getItem(i)).values()).append('\n');
        }
        return all.toString();
    }

    /** Opens a picker of the calculator and returns the rows of its first category (the user's). */
    String picker(int button) {
        main.findViewById(button).performClick();
        // The main looper is idled so the picker dialog and its list exist before they are read;
        // the dialog is dismissed afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01));
        ShadowDialog.getLatestDialog().dismiss();
        return shown;
    }

    /**
     * Clicks the positive button of the latest dialog, which in these tests is the delete
     * confirmation, then idles the main looper so anything the click posted has run before the
     * next assertion.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addTestAndUseAConstantAndAFunction() {
        ActivityController<UserDefineActivity> controller = openFromTools();
        UserDefineActivity ud = controller.get();
        ud.functionDeleteButton.performClick(); // makes room: avg goes
        confirm();
        // One function is left after the deletion, so the limit of two allows a new one; the
        // constant list holds only pi, so a constant can be added too.
        AddConstantActivity constant = click(ud, R.id.user_define_constant_button_add, AddConstantActivity.class);
        assertEquals("Constant k saved", saveConstant(constant, "k", "2.5", ""));
        AddFunctionActivity function = click(ud, R.id.user_define_function_button_add, AddFunctionActivity.class);
        // The name and expression are set directly because the test button is clicked before save.
        function.functionNameEdit.setText("f(x, y)");
        function.expressionEdit.setText("x\u00d7y+1");
        TestFunctionActivity test = click(function, R.id.add_function_button_test, TestFunctionActivity.class);
        // The test screen shows the name without the space after the comma, so "f(x, y)" becomes
        // "f(x,y)".
        assertEquals("f(x,y) = x\u00d7y+1", text(test, R.id.test_function_textview));
        test.valueEdits[0].setText("2");
        test.valueEdits[1].setText("3");
        test.calculateButton.performClick();
        // Worked value: x = 2 and y = 3 give 2×3+1 = 7.
        assertEquals("= 7", text(test, R.id.test_function_result_textview));
        // The save refills the name already in its spaceless form.
        assertEquals("Function f(x,y) saved", saveFunction(function, "f(x,y)", "x\u00d7y+1", "product plus one"));

        // The lists are read only after onResume has run again.
        controller.pause().resume(); // back on the list screen
        assertTrue(rows(ud.constantListView).contains("k:  2.5"));
        assertTrue(rows(ud.functionListView).contains("f(x,y) = x\u00d7y+1"));
        // button50 opens the constants picker and button55 opens the functions picker; the user's
        // category in each must now hold the new entry.
        assertTrue(picker(R.id.button50).contains("2.5"));
        assertTrue(picker(R.id.button55).contains("f(x,y)=x\u00d7y+1"));
        // k = 2.5 and f(2,3) = 7, so the sum is 9.5; button35 evaluates, and the field then begins
        // with the expression, "=" and the result.
        main.inputField.setText("f(2,3)+k");
        main.findViewById(R.id.button35).performClick();
        assertTrue(main.inputField.getText().toString().startsWith("f(2,3)+k=9.5"));
    }

    @Test
    public void modifyAndDeleteTheSelectedRows() {
        ActivityController<UserDefineActivity> controller = openFromTools();
        UserDefineActivity ud = controller.get();
        // Selects the second function row (position 1, id 1); no view is passed.
        ud.functionListView.performItemClick(null, 1, 1);
        // each list keeps its own selection, also in rows inflated later
        assertTrue(((RadioButton) ud.functionListView.getAdapter().getView(1, null, ud.functionListView).findViewById(R.id.single_choice_radio_btn)).isChecked());
        // The constant list was never clicked, yet its first row is checked, so each list starts
        // with row 0 selected.
        assertTrue(((RadioButton) ud.constantListView.getAdapter().getView(0, null, ud.constantListView).findViewById(R.id.single_choice_radio_btn)).isChecked());
        ud.functionDeleteButton.performClick(); // 平均 goes: unpaid users modify with fewer than two
        confirm();
        // Only avg is left, so position 1 was 平均.
        assertEquals("[avg(x,y,z) = (x+y+z)/3]\n", rows(ud.functionListView));

        // Modify opens AddFunctionActivity already filled from the selected row.
        AddFunctionActivity function = click(ud, R.id.user_define_function_button_modify, AddFunctionActivity.class);
        assertEquals("(x+y+z)/3", function.expressionEdit.getText().toString());
        function.addFunctionButton.performClick(); // the picker inserts a user function with its commas
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01)).performItemClick(null, 0, 0);
        // avg takes three variables, so the inserted text leaves two commas between the empty
        // places: avg(,,).
        assertTrue(function.expressionEdit.getText().toString().contains("avg(,,)"));
        // Saving a new name and expression replaces the edited function instead of adding one;
        // after resume, mean is the only row.
        assertEquals("Function mean(x,y) saved", saveFunction(function, "mean(x,y)", "(x+y)/2", ""));
        AddConstantActivity constant = click(ud, R.id.user_define_constant_button_modify, AddConstantActivity.class);
        assertEquals("3.14", text(constant, R.id.constant_value_edittext));
        assertEquals("Constant pi saved", saveConstant(constant, "pi", "3.1416", "more places"));
        // A second save on the same screen edits the same record again, renaming pi to p2, and the
        // database still holds one constant.
        assertEquals("Constant p2 saved", saveConstant(constant, "p2", "3.1416", "renamed"));
        ConstantRecord saved = CalcDatabase.getConstants().get(0);
        assertEquals("p2 3.1416 renamed", saved.getCode() + " " + saved.getValue() + " " + saved.getRemark());
        assertEquals(1, CalcDatabase.getConstants().size());

        controller.pause().resume();
        assertEquals("[mean(x,y) = (x+y)/2]\n", rows(ud.functionListView));
        // Deleting the only constant empties the list, and modify is disabled because no row is
        // left to edit.
        ud.constantDeleteButton.performClick();
        confirm();
        assertEquals(0, ud.constantListView.getAdapter().getCount());
        assertFalse(ud.constantModifyButton.isEnabled());
    }

    @Test
    public void unpaidUsersGetThePaidHint() {
        UserDefineActivity ud = openFromTools().get();
        // Export and import, for both constants and functions, are all held back from unpaid
        // users.
        assertFalse(ud.constantExportButton.isEnabled() || ud.constantImportButton.isEnabled()
                || ud.functionExportButton.isEnabled() || ud.functionImportButton.isEnabled());
        ud.functionAddButton.performClick(); // avg and 平均 are there
        // At the limit of two functions the add button starts nothing and shows a dialog titled
        // with the hint string instead.
        assertNull(shadowOf((Activity) ud).getNextStartedActivity());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(ud.getString(R.string.hint), shadowOf((AlertDialog) hint).getTitle().toString());

        // Only pi exists, so K fits and brings the count to two.
        AddConstantActivity constant = click(ud, R.id.user_define_constant_button_add, AddConstantActivity.class);
        saveConstant(constant, "K", "1", "");
        assertEquals("Constant K saved", saveConstant(constant, "K2", "2", "")); // a second save adds no third
        // hint is evaluated before it is reassigned, so the old dialog is compared with the latest
        // one and the latest is kept for the next check. A new dialog means the K2 save was turned
        // away, and the status still shows K's message.
        assertNotSame(hint, hint = ShadowDialog.getLatestDialog());
        assertEquals(2, CalcDatabase.getConstants().size());
        // Back on the list screen, add also shows a new dialog instead of starting an activity.
        ud.constantAddButton.performClick();
        assertNull(shadowOf((Activity) ud).getNextStartedActivity());
        assertNotSame(hint, hint = ShadowDialog.getLatestDialog());

        // Deleting the selected row 0, avg, leaves 平均, so f(x) fits and g(x) meets the same limit;
        // the status still names f(x).
        ud.functionDeleteButton.performClick();
        confirm();
        AddFunctionActivity function = click(ud, R.id.user_define_function_button_add, AddFunctionActivity.class);
        saveFunction(function, "f(x)", "x+1", "");
        assertEquals("Function f(x) saved", saveFunction(function, "g(x)", "x+2", ""));
        assertNotSame(hint, ShadowDialog.getLatestDialog());
        assertEquals(2, CalcDatabase.getFunctions().size());
    }

    @Test
    public void invalidNamesAndValuesShowTheirMessage() {
        UserDefineActivity ud = openFromTools().get();
        AddConstantActivity constant = click(ud, R.id.user_define_constant_button_add, AddConstantActivity.class);
        String nameError = ud.getString(R.string.constant_name_error);
        String defined = ud.getString(R.string.constant_have_been_defined);
        // An empty name and a name containing an operator get the same name error.
        assertEquals(nameError, saveConstant(constant, "", "1"));
        assertEquals(nameError, saveConstant(constant, "a+b", "1"));
        assertEquals(defined, saveConstant(constant, "kB", "1")); // Boltzmann's constant
        assertEquals(defined, saveConstant(constant, "pi", "1")); // the user's
        assertEquals(defined, saveConstant(constant, "avg", "1")); // a user function
        // "2,5" uses a comma as its decimal mark and is rejected as a value.
        assertEquals(ud.getString(R.string.constant_value_error), saveConstant(constant, "K", "2,5"));
        // No rejected save stored anything, so only pi remains.
        assertEquals(1, CalcDatabase.getConstants().size());

        ud.functionDeleteButton.performClick(); // room for a new function: avg goes
        confirm();
        AddFunctionActivity function = click(ud, R.id.user_define_function_button_add, AddFunctionActivity.class);
        // Each case gives a name, an expression and the name of the string resource expected in
        // the status line.
        String[][] cases = {
                {"", "x", "function_or_expression_null"},
                {"f(x", "x", "function_define_error"},
                {"f.g(x)", "x", "function_name_should_only_consist_of_english_letters"},
                {"sin(x)", "x", "function_have_been_defined"},
                {"平均(a)", "a", "function_have_been_defined"},
                {"f(x,x)", "x", "variable_same_error"},
                {"f(x,)", "x", "variable_define_error"},
                {"f(x+1)", "x", "variable_input_error"}, // not the message left by the case before
        };
        for (String[] c : cases) {
            function.functionNameEdit.setText(c[0]);
            function.expressionEdit.setText(c[1]);
            // The test button runs the same checks. The expected resource is looked up by name
            // with getIdentifier, and c[0] is the assertion message, so a failure names its case.
            function.testButton.performClick();
            assertEquals(c[0], ud.getString(ud.getResources().getIdentifier(c[2], "string", ud.getPackageName())), text(function, R.id.function_status_textview));
        }
        // Only 平均 remains after avg was deleted; no case saved a function.
        assertEquals(1, CalcDatabase.getFunctions().size());
        function.functionNameEdit.setText("f(x)");
        function.expressionEdit.setText("x+1");
        // A valid definition reaches the test screen; calculating with no value entered shows the
        // variable name, "-" and value_input_error.
        TestFunctionActivity test = click(function, R.id.add_function_button_test, TestFunctionActivity.class);
        test.calculateButton.performClick();
        assertEquals("x-" + ud.getString(R.string.value_input_error), text(test, R.id.test_function_result_textview));
    }
}
