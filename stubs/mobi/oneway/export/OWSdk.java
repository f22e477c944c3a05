/*
 * Stand-in for the OneWay ad SDK's set-up (mobi.oneway, an ad service): there is nothing to set up.
 */
package mobi.oneway.export;

import android.app.Activity;

public class OWSdk {

    public static void init(Activity activity, String appId) {
    }
}
