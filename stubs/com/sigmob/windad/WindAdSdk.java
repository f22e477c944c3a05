/*
 * Stand-in for the Sigmob ad SDK's set-up and ad view (com.sigmob.windad, an ad service): there
 * is nothing to set up; a full-screen ad shows as a dialog holding a placeholder ad.
 */
package com.sigmob.windad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class WindAdSdk {

    public static void init(Context context, String appId, String appKey) {
    }

    /** Shows a placeholder ad over the activity: a tap on it runs onClick, closing it onClose. */
    public static void showDialog(Activity activity, Runnable onClick, Runnable onClose) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setOnClickListener(v -> onClick.run());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
