/*
 * Robolectric tests of the calculator's expression engine called directly, with no keys pressed.
 * Before each test a real HelloWorldActivity is built only to serve as the context from which
 * tokenizing, evaluating and formatting read settings, user definitions and variables. Each check
 * tokenizes a string, evaluates the tokens and compares the returned text exactly, so results
 * follow the default display settings unless a test changes them.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The calculator core's rules: CryptoUtils.tokenizeExpression and evaluate, as "=" runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    private HelloWorldActivity activity;

    @Before
    public void startApp() {
        // Built afresh for every test, so a preference or definition that one test writes is read
        // through this instance only in that test.
        activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
    }

    private String eval(String expression) {
        // Both steps take the activity, so a preference committed through it before the call
        // already applies to the result.
        return CryptoUtils.evaluate(activity, CryptoUtils.tokenizeExpression(expression, activity));
    }

    /**
     * Arguments alternate expression, then expected text; an odd count indexes past the end. The
     * expression is also the assertion message, so a failure names its input.
     */
    private void assertResults(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(pairs[i], pairs[i + 1], eval(pairs[i]));
        }
    }

    @Test
    public void operatorsFollowPrecedenceLeftToRight() {
        // "2^3^2" giving 64 shows that ^ groups to the left, (2^3)^2 = 8^2, not 2^9 = 512. "7*2/4"
        // shows that ASCII * and / work like × and ÷.
        assertResults("1+2×3", "7", "10-4-3", "3", "8÷4÷2", "1", "2^3^2", "64", "(1+2)×3", "9",
                "2×(3+(4-1))", "12", "-5+2", "-3", "1E-3×2", "0.002", "7*2/4", "3.5");
    }

    @Test
    public void stepsListEachReduction() {
        eval("(1+2)×3");
        // There is one "=" line per reduction, with the bracket's value kept before the brackets
        // go: (1+2)×3 → (3)×3 → 3×3 → 9. getSteps reads what the last evaluate left behind, so it
        // must follow eval.
        assertEquals("=(3)×3\n=3×3\n=9\n", CryptoUtils.getSteps());
    }

    @Test
    public void functionsTakeDegreesAndTheirRVariantsRadians() {
        // Plain trig functions take and return degrees (sin(30) = 0.5, asin(0.5) = 30), while sinr
        // takes radians. atan2(1,1)×4 gives π, so atan2 returns radians. log takes the base first:
        // log(2,8) = 3.
        assertResults("sin(30)", "0.5", "cos(60)", "0.5", "tan(45)", "1", "cot(45)", "1", "sec(60)", "2",
                "csc(30)", "2", "asin(0.5)", "30", "sinr(π÷2)", "1", "atan2(1,1)×4", "3.14159265358979",
                "ln(e)", "1", "lg(100)", "2", "log(2,8)", "3", "log1p(0)", "0", "cbrt(27)", "3",
                "C(5,2)", "10", "P(5,2)", "20", "gcd(12,18)", "6", "lcm(4,6)", "12", "quo(7,3)", "2",
                "max(2,sqrt(16))", "4");
    }

    @Test
    public void postfixAndRootOperators() {
        assertResults("5!", "120", "3!+1", "7", "50%", "0.5", "200×5%", "10", "5‰", "0.005",
                "√16", "4", "3√27", "3", "2^10", "1024");
    }

    @Test
    public void adjacentNumbersAreMultiplied() {
        // Brackets next to a number or to other brackets multiply: 2(3+4) = 14. π still takes an
        // explicit × here.
        assertResults("2(3+4)", "14", "(1+1)(2+3)", "10", "π×2", "6.28318530717959");
    }

    @Test
    public void userFunctionsConstantsAndVariablesComeFromTheApp() {
        // sq and k2 come from the database, X from the activity's own preferences (getPreferences,
        // not the default ones). The unset Y counts as 0, since Y+1 gives 1.
        CalcDatabase.insertFunction("sq(x)", "x^2", "");
        CalcDatabase.insertConstant("k2", "5", "");
        activity.getPreferences(0).edit().putString("x_value", "3").commit();
        assertResults("avg(1,2,3)", "2", "sq(3)+1", "10", "k2×2", "10", "X×2", "6", "Y+1", "1");
    }

    @Test
    public void resultsFollowTheDisplaySettings() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("decimal_place_list_preference", "2").commit();
        // With two decimal places, 1÷3 is cut to 0.33. Scientific notation then gives Java's
        // double form "1.0E20". sqrt(-1) returns "NaN" rather than throwing.
        assertEquals("0.33", eval("1÷3"));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("scientific_notation_check_box", true).commit();
        assertEquals("1.0E20", eval("10^20"));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("scientific_notation_check_box", false).commit();
        assertEquals("NaN", eval("sqrt(-1)"));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("display_result_separator_list_preference", "2").commit();
        assertEquals("1 234 567.5", CryptoUtils.formatWithSeparators("1234567.5", activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("display_result_separator_list_preference", "3").commit();
        assertEquals("123 4567", CryptoUtils.formatWithSeparators("1234567", activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("display_result_separator_list_preference", "1").commit();
        assertEquals("1234567", CryptoUtils.formatWithSeparators("1234567", activity));
    }

    @Test
    public void malformedExpressionsThrow() {
        // 1÷0 throws instead of yielding infinity. "2X" and "2π" throw although "2(3+4)"
        // multiplies. Any Exception subtype passes the check.
        for (String bad : new String[] {"1÷0", "2X", "2π", "1+", "abc", "5××2"}) {
            assertThrows(bad, Exception.class, () -> eval(bad));
        }
    }
}
