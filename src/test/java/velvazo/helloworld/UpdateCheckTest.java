/*
 * Drives the app's update check through the main activity, both on demand and at start-up, and
 * reads the outcome from toasts and from shown alert dialogs. After each action the test calls
 * CurrencyConvActivityTest.finishBackgroundWork before it asserts anything. installedVersion
 * rewrites the version code that Robolectric reports for the app, and that code decides whether
 * the server's version counts as newer. The failing manual case replaces the JVM-wide default
 * ProxySelector with one that points at a local socket which resets every connection, and puts the
 * original back in a finally block.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** The update check against the stand-in server (stubs/server), which offers version 1 ("1.0"). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Sets versionCode in the mutable PackageInfo that Robolectric's shadow package manager keeps
     * for this package, so later reads of the installed version see it for the rest of the test.
     */
    private static void installedVersion(int versionCode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    /** Whether an update dialog with the server's title and English notice has been shown. */
    private static boolean updateDialogShown(Context context) {
        // Every dialog shown so far in the test is scanned, not just the latest, because other
        // dialogs such as the help list are recorded as well.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog counts only if it is an AlertDialog that is still showing and whose title
            // equals the new_version_detected string, so a dismissed update dialog is ignored.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && context.getString(R.string.new_version_detected).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                // Once the title matches, the message must be the offered version name and the
                // English notice joined by a newline; a mismatch fails the test here instead of
                // returning false.
                assertEquals("1.0\nCurrency and unit conversion, calculation history.",
                        String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
                return true;
            }
        }
        return false;
    }

    @Test
    public void manualCheckFromMenuAndHelpRow() throws Exception {
        // setup() takes the activity through create, start and resume; the start-up background
        // work is finished and toasts are cleared so the next toast assertion sees only the manual
        // check.
        HelloWorldActivity activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        CurrencyConvActivityTest.finishBackgroundWork();
        ShadowToast.reset();

        // The server has the installed version.
        shadowOf(activity).clickMenuItem(6);
        CurrencyConvActivityTest.finishBackgroundWork();
        assertEquals(activity.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        assertFalse(updateDialogShown(activity));

        // An older installed version gets the update dialog, here from the help list's update row.
        installedVersion(0);
        // button23 opens the help list as an alert dialog, and clickOnItem(3) picks its fourth
        // entry.
        activity.findViewById(R.id.button23).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        CurrencyConvActivityTest.finishBackgroundWork();
        // With versionCode 0 and the server offering 1, the check finds a newer version.
        assertEquals(true, updateDialogShown(activity));

        // No answer: the connection goes through a proxy that hangs up at once.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Each accepted connection is closed with linger 0, which makes close send a TCP reset
        // instead of a normal end, so the client loses the connection before any HTTP reply.
        Thread hangUp = new Thread(() -> {
            while (true) {
                try (Socket socket = silent.accept()) {
                    socket.setSoLinger(true, 0);
                } catch (IOException closed) {
                    // Closing the server socket makes accept throw, and that is the only way this
                    // loop ends.
                    return;
                }
            }
        });
        hangUp.start();
        // setDefault is JVM-wide, so the old selector is saved for the finally block; otherwise
        // later connections in this JVM would go to a closed port.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Every URI is routed through the HTTP proxy on the loopback socket, whatever host
                // the check contacts.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, silent.getLocalSocketAddress()));
            }
            // Left empty, so a failed proxy connection is reported nowhere and no other route is
            // tried.
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        ShadowToast.reset();
        try {
            shadowOf(activity).clickMenuItem(6);
            CurrencyConvActivityTest.finishBackgroundWork();
        } finally {
            // These run even if the click or the wait throws; closing the socket also ends the
            // hangUp thread.
            ProxySelector.setDefault(direct);
            silent.close();
        }
        // The reset connection shows up as the connect_failed toast.
        assertEquals(activity.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void automaticCheckOnFirstStartThenEvery30Days() throws Exception {
        // The version is lowered before the first activity is built, so the start-up check already
        // sees an older install.
        installedVersion(0);
        ActivityController<HelloWorldActivity> first = Robolectric.buildActivity(HelloWorldActivity.class).setup();
        CurrencyConvActivityTest.finishBackgroundWork();
        assertEquals(true, updateDialogShown(first.get()));
        // The first activity is taken down fully before the next is built, as when the app is left
        // and started again.
        first.pause().stop().destroy();

        // Within 30 days of the last check the next start does not ask.
        ShadowDialog.reset();
        ActivityController<HelloWorldActivity> second = Robolectric.buildActivity(HelloWorldActivity.class).setup();
        CurrencyConvActivityTest.finishBackgroundWork();
        // Only the recorded dialogs were cleared; the last check time stored by the first start is
        // still less than 30 days old, so no dialog is shown.
        assertFalse(updateDialogShown(second.get()));
        second.pause().stop().destroy();

        // Writes to the activity's own preferences a time 31 days back: 31 × 24 × 3600 × 1000 =
        // 2,678,400,000 ms, which is past the 30-day limit. The 1000L makes the product a long,
        // since it is above int's maximum of 2,147,483,647. commit writes synchronously, so the
        // third start reads the new value.
        second.get().getPreferences(Context.MODE_PRIVATE).edit()
                .putLong("lastUpdateCheckTime", System.currentTimeMillis() - 31 * 24 * 3600 * 1000L).commit();
        ShadowDialog.reset();
        ActivityController<HelloWorldActivity> third = Robolectric.buildActivity(HelloWorldActivity.class).setup();
        CurrencyConvActivityTest.finishBackgroundWork();
        // The third start finds the last check more than 30 days old and shows the update dialog
        // again.
        assertEquals(true, updateDialogShown(third.get()));
    }
}
