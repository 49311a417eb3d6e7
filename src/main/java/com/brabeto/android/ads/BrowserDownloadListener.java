package com.brabeto.android.ads;

import I.I_2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Download listener.
 *
 */
final class BrowserDownloadListener implements DownloadListener {
    /**
     * Context reference.
     */
    private Context       context;

    /**
     * The browser ui pointer.
     */
    private AdBrowserView browser;

    /**
     * Constructor.
     * @param myBrowser The browser reference.
     * @param ctx The context reference.
     */
    BrowserDownloadListener(final AdBrowserView myBrowser, final Context ctx) {
        this.browser = myBrowser;
        this.context = ctx;
    }

    /**
     * overrides of on download start.
     */
    @Override
    public final void onDownloadStart(final String url, final String userAgent,
            final String contentDisposition,  final String mimetype, final long contentLength) {
        // Only a null header, or one not starting with the fixed 10-character prefix (case
        // ignored), is handed to another app. Otherwise nothing happens and the browser stays
        // open.
        if (contentDisposition == null
                || !contentDisposition.regionMatches(true, 0, I_2.I(361), 0, 10)) {
            Intent intent = new Intent(I_2.I(228));
            // The context may not be an activity, so the intent starts a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), mimetype);

            // If the intent can be resolved, launch it, otherwise launch a fixed
            // fallback activity
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                }
            } else {
                // When nothing resolves, a fixed component is targeted. If that is missing too,
                // the exception is swallowed.
                intent.setClassName(I_2.I(372),
                        I_2.I(392));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                }
            }

            // Hides after any hand-off attempt, even when no activity started.
            this.browser.hide();
        }
    }
}
