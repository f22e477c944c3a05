/*
 * Stand-in for the Android support library's AppCompatActivity (com.android.support:appcompat-v7),
 * which no registry serves as a plain jar. The app uses nothing beyond android.app.Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
