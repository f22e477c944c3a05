package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 14: the resources the screens use are there. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOfTheManifestOpens() throws Exception {
        HelloWorldActivity calculator = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        ActivityInfo[] activities = calculator.getPackageManager()
                .getPackageInfo(calculator.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // TestFunctionActivity opens on the function that AddFunctionActivity hands on; the others ignore these extras.
        Intent intent = new Intent().putExtra("function", "f(x)").putExtra("functionExpression", "x");
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            try {
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup();
            } catch (RuntimeException e) {
                failures.append(info.name).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", failures.toString());
    }

    /** The calculator catches what its start throws, so each theme's layout is checked through the views it binds. */
    @Test
    public void everyThemeLayoutHoldsTheKeypad() {
        for (int theme = 0; theme < 9; theme++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", 0).edit()
                    .putString("theme_selected_value", "" + theme).commit();
            HelloWorldActivity calculator = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
            assertEquals("7", calculator.button1.getText().toString());
            assertNotNull(calculator.keyboardLayout);
            assertNotNull(calculator.button101.getDrawable());
            assertNotNull(calculator.newsNextButton.getDrawable());
        }
    }
}
