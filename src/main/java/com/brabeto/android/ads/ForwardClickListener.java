/*
 * Handles the toolbar's forward button by stepping the browser's web view forward one page and
 * refreshing the toolbar button states.
 */
package com.brabeto.android.ads;

import android.view.View;
import android.view.View.OnClickListener;

final class ForwardClickListener implements OnClickListener {
    /**
     * The browser reference.
     */
    private BrowserToolbar toolbar;

    /**
     * Constructor.
     * 
     * @param toolBar
     * @param myBrowser
     */
    ForwardClickListener(final BrowserToolbar toolBar, final AdBrowserView myBrowser) {
        this.toolbar = toolBar;
    }

    /**
     * Overrides of {@link OnClickListener#onClick(View)}.
     */
    @Override
    public final void onClick(final View view) {
        // The click does nothing when there is no forward history.
        if (toolbar.browser.getWebView().canGoForward()) {
            toolbar.browser.getWebView().goForward();
            toolbar.updateButtons();

            // Once the end of the forward history is reached, focus moves to the back button, the
            // only navigation button that can still act.
            if (!toolbar.browser.getWebView().canGoForward() && toolbar.browser.getWebView().canGoBack()) {
                toolbar.backButton.requestFocus();
            }
        }
    }
}
