/*
 * Handles the toolbar's back button by stepping the browser's web view back one page and
 * refreshing the toolbar button states.
 */
package com.brabeto.android.ads;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
    /**
     * The browser reference.
     */
    private BrowserToolbar toolbar;

    /**
     * constructor.
     * 
     * @param browserToolbar
     * @param myBrowser
     */
    BackClickListener(final BrowserToolbar browserToolbar, final AdBrowserView myBrowser) {
        this.toolbar = browserToolbar;
    }

    /**
     * override the on click method
     */
    @Override
    public final void onClick(final View view) {
        // The click does nothing when there is no history to go back to.
        if (toolbar.browser.getWebView().canGoBack()) {
            toolbar.browser.getWebView().goBack();
            toolbar.updateButtons();

            // Once the start of the history is reached, focus moves to the forward button, the
            // only navigation button that can still act.
            if (!toolbar.browser.getWebView().canGoBack() && toolbar.browser.getWebView().canGoForward()) {
                toolbar.forwardButton.requestFocus();
            }
        }
    }
}
