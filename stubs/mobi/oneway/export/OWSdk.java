/*
 * Stand-in for the OneWay ad SDK's set-up (mobi.oneway, an ad service): its ads load only once
 * the SDK has been set up with an app id.
 */
package mobi.oneway.export;

import android.app.Activity;

public class OWSdk {

    private static String appId;

    public static void init(Activity activity, String appId) {
        OWSdk.appId = appId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
