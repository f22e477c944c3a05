/*
 * Builds and starts every activity that the app's manifest declares, all with one shared intent,
 * and collects each runtime exception with its activity's name so that a single assertion reports
 * every failure at once. The calculator activity is built first only to reach the package manager
 * and read the declared activity list.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 14: the resources the screens use are there. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOfTheManifestOpens() throws Exception {
        HelloWorldActivity calculator = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        // The GET_ACTIVITIES flag is what fills the activities array of the returned package info;
        // without it the array is null and the loop below would throw.
        ActivityInfo[] activities = calculator.getPackageManager()
                .getPackageInfo(calculator.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // TestFunctionActivity opens on the function that AddFunctionActivity hands on, StatisticsActivity on the
        // calculator's text; the others ignore these extras.
        Intent intent = new Intent().putExtra("function", "f(x)").putExtra("functionExpression", "x").putExtra("text", "");
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            try {
                // Class.forName throws a checked ClassNotFoundException, which the
                // RuntimeException catch does not take, so an unknown manifest name fails the
                // whole test at once instead of being collected.
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup();
            } catch (RuntimeException e) {
                failures.append(info.name).append(": ").append(e).append('\n');
            }
        }
        // Comparing against the empty string makes a failure print every collected activity name
        // and exception in the message.
        assertEquals("", failures.toString());
    }
}
