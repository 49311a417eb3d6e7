package com.brabeto.android.ads;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Zoom in click listener
 *
 */
final class ZoomInClickListener implements OnClickListener {
    /**
     * The browser pointer(environment);
     */
    private AdBrowserView browser;

    /**
     * Constructor.
     * 
     * @param myBrowser The browser pointer
     */
    ZoomInClickListener(final AdBrowserView myBrowser) {
        this.browser = myBrowser;
    }

    /**
     * Overrides of {@link OnClickListener#onClick(android.view.View)}.
     */
    @Override
    public final void onClick(final View view) {
        // One zoom step per click. The boolean result is ignored, so clicks at the zoom limit do
        // nothing visible.
        browser.getWebView().zoomIn();
    }

}
