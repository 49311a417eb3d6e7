/*
 * Starts the ad server as a separate JVM process on a free port and reads one line of its output
 * before returning, so callers can connect at once. Activities are built with the server's address
 * in an intent extra, and the UI moves forward by draining or time-advancing Robolectric's main
 * looper. startServer must run before serverUrl is read, and each start needs a matching
 * stopServer, since the process handle is overwritten by the next start.
 */
package com.brabeto.android.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabeto.android.ads.example.ExampleActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the stand-in ad server of stubs/ in a process of its own, serving stubs/ads.txt,
 * and the example activity showing its ads.
 */
final class AdScreen {
    static final String FIRST_AD = "Fresh coffee, 20% off today";

    static final String FIRST_LINK = "https://example.com/coffee";

    static final String SECOND_AD = "New running shoes in store";

    private static Process server;

    static String serverUrl;

    private AdScreen() {
    }

    static void startServer() throws Exception {
        int port;
        // Port 0 asks the system for a free port; the socket is closed at once so the server
        // process can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The java launcher runs the single source file directly; errors share the output stream,
        // so a failure message at start also ends the wait below.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/AdServer.java", "stubs/ads.txt", String.valueOf(port))
                .redirectErrorStream(true).start();
        // its first line says that it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        serverUrl = "http://localhost:" + port + "/";
    }

    static void stopServer() {
        // Ends the server process; requests made after this fail to connect.
        server.destroy();
    }

    static ActivityController<ExampleActivity> buildActivity(final String adServer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.AD_SERVER, adServer);
        return Robolectric.buildActivity(ExampleActivity.class, intent);
    }

    static ExampleActivity startActivity(final String adServer) {
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views get laid out.
        return buildActivity(adServer).setup().get();
    }

    /**
     * Runs the UI thread until the view's text is neither empty nor the old one, for at most 10 s.
     */
    static void waitForText(final TextView view, final String old) throws InterruptedException {
        // 400 rounds with a 25 ms sleep bound the wait at about 10 s. Each round runs the tasks
        // posted to the main looper, so the reply from the banner's own thread shows once it
        // lands; when the limit passes, the method returns without failing.
        for (int i = 0; i < 400 && (view.getText().length() == 0
                || view.getText().toString().equals(old)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static void advance(final long millis) {
        // Moves the paused looper's clock forward and runs the delayed tasks that fall due, such
        // as animations and timed messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ViewGroup content(final ExampleActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Taps the first ad and lets the browser slide up.
     */
    static AdBrowserView openBrowser(final ExampleActivity activity) throws InterruptedException {
        // Waits for any ad to show, because a tap opens a browser only while an ad is shown.
        waitForText(activity.adView, "");
        activity.adView.performClick();
        // One second of looper time covers the browser's slide-up.
        advance(1000);
        ViewGroup content = content(activity);
        // The browser is added last to the content view, so it is the last child.
        return (AdBrowserView) content.getChildAt(content.getChildCount() - 1);
    }
}
