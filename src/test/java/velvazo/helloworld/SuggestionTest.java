/*
 * Sends a suggestion through the dialog that the calculator's menu item 8 opens and checks the
 * steps in order: a blank submit keeps the dialog open and puts a warning into the hint, a filled
 * submit closes it, and a thank-you dialog then follows. The answer arrives asynchronously, so the
 * test polls the main looper. The line recorded in target/suggestions.txt must carry the contact,
 * the device model and Android version, the app's version code and the text.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The suggestion dialog against the stand-in server (stubs/server), which records to target/suggestions.txt. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void suggestionIsSentRecordedAndThanked() throws Exception {
        HelloWorldActivity activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(8);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = dialog.findViewById(R.id.suggestion_edittext1);

        dialog.findViewById(R.id.suggestion_submit).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.suggestion_is_blank), String.valueOf(text.getHint()));

        // The nanoTime suffix makes the text unique to this run, so the file search below finds
        // this run's line even when the file holds earlier ones.
        String words = "Please add a tip calculator " + System.nanoTime();
        text.setText(words);
        ((EditText) dialog.findViewById(R.id.suggestion_edittext2)).setText("reader@example.org");
        dialog.findViewById(R.id.suggestion_submit).performClick();
        assertFalse(dialog.isShowing());

        String thanks = activity.getString(R.string.thank_for_your_suggestion);
        // Polls up to 200 times every 50 ms, about ten seconds, running main-looper tasks each
        // time, until a newer dialog replaces the suggestion dialog as the latest.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == dialog; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(thanks, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        Path record = Paths.get("target/suggestions.txt");
        // A line is matched by its ending because the suggestion field comes last; with no match
        // the empty string is asserted on and printed as the failure message.
        String line = Files.readAllLines(record, StandardCharsets.UTF_8).stream().filter(l -> l.endsWith(words)).findFirst().orElse("");
        // version is Android's, software_version the app's version code.
        assertTrue(line, line.contains("\tname=reader@example.org\tdevice_model=" + Build.MODEL + "\tplatform=Android\tversion="
                + Build.VERSION.RELEASE + "\tsoftware_version=1\tsuggestion=" + words));
    }
}
