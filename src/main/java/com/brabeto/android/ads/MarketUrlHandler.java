/*
 * Builds a VIEW intent from a market link and starts it. java.net.URI parses the link first, so a
 * malformed link throws URISyntaxException before any intent exists, and a link that no app takes
 * is dropped silently.
 */
package com.brabeto.android.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens market: links in the app that takes them.
 */
final class MarketUrlHandler {

    private MarketUrlHandler() {
    }

    /**
     * @param context the browser's context
     * @param url the market link
     * @param closeListener the browser's close listener
     * @throws URISyntaxException when the link is malformed
     */
    static void openMarketUrl(final Context context, final String url,
            final AdInfoQuery closeListener) throws URISyntaxException {
        // Parsing with URI rejects, for example, a link containing a space, which Uri.parse alone
        // would accept.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new URI(url).toString()));
        // The context may not be an activity, so the intent starts a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            // no app takes the link
        }
    }
}
