/*
 * Checks, under Robolectric, that a FileDownloadManager built on the application registers a
 * DownloadBroadcastReceiver at once, answers -1 to download when either argument is null, and
 * unregisters that receiver on release. The helper decides whether it is registered by scanning
 * the shadow application's list of receivers.
 */
package com.brabeto.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * FileDownloadManager, as far as it runs while the strings it reads stay hidden. AdInfoQuery reads
 * them from its first line on: it runs only through AdView's tests.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {
    @Test
    public void registersItsReceiverUntilReleasedAndRefusesMissingArguments() {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadManager manager = new FileDownloadManager(app);
        assertTrue(receiverRegistered(app));
        // Each null case is tried with the other argument valid, so a -1 can be put down to that
        // one argument alone.
        assertEquals(-1, manager.download(null, "https://example.com/file.pdf"));
        assertEquals(-1, manager.download(new Object(), null));
        manager.release();
        assertFalse(receiverRegistered(app));
    }

    private static boolean receiverRegistered(Application app) {
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // OR-ing over the whole list means any matching receiver among several counts, and an
            // empty list leaves false.
            registered |= wrapper.getBroadcastReceiver() instanceof DownloadBroadcastReceiver;
        }
        return registered;
    }
}
