/*
 * FileDownloadManager registers this receiver and also supplies the system download service it
 * queries by id. Every step that finds nothing (no service, no file for the id, no app for the
 * type) ends quietly, with no error shown.
 */
package com.brabeto.android.ads;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Told that a download has finished, opens the downloaded file with the app that views its type,
 * through the download manager that FileDownloadManager gives.
 */
final class DownloadBroadcastReceiver extends BroadcastReceiver {
    /**
     * The manager that registered this receiver.
     */
    private final FileDownloadManager fileDownloadManager;

    DownloadBroadcastReceiver(final FileDownloadManager manager) {
        this.fileDownloadManager = manager;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        DownloadManager downloadManager = (DownloadManager) fileDownloadManager.getDownloadManager();
        if (downloadManager == null) {
            return;
        }
        // A broadcast without the id extra yields -1; the null check below covers any id that has
        // no downloaded file.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Uri file = downloadManager.getUriForDownloadedFile(id);
        if (file == null) {
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(file, downloadManager.getMimeTypeForDownloadedFile(id));
        // NEW_TASK lets the start work from a context that is not an activity; the read grant lets
        // the viewing app open the content URI.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(view);
        } catch (ActivityNotFoundException anf) {
            // no app views this type
        }
    }
}
