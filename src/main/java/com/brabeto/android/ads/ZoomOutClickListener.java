package com.brabeto.android.ads;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Floating panel zoom-out button. Each click is one zoom step, and no bound is checked here.
 */
final class ZoomOutClickListener implements OnClickListener {
    /**
     * The browser reference.
     */
    private AdBrowserView browser;

    /**
     * Constructor.
     * 
     * @param myBrowser The browser reference.
     */
    ZoomOutClickListener(final AdBrowserView myBrowser) {
        this.browser = myBrowser;
    }

    /**
     * Overrides of {@link OnClickListener#onClick(View)}.
     */
    @Override
    public final void onClick(final View view) {
        browser.getWebView().zoomOut();
    }
}
