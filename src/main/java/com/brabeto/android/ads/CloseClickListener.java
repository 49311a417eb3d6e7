/*
 * Handles the toolbar's close button by sliding the browser away and marking it as no longer
 * attached.
 */
package com.brabeto.android.ads;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
    /**
     * the toolbar pointer(the browser).
     */
    private BrowserToolbar toolbar;

    /**
     * Constructor.
     * 
     * @param browserToolbar
     * @param myBrowser
     */
    CloseClickListener(final BrowserToolbar browserToolbar, final AdBrowserView myBrowser) {
        this.toolbar = browserToolbar;
    }

    /**
     * Overrides of {@link OnClickListener#onClick(View)}.
     */
    @Override
    public final void onClick(final View view) {
        // Clearing the flag at once means a second tap during the 700 ms slide does not start
        // another hide.
        if (AdBrowserView.isAttached()) {
            this.toolbar.browser.hide();
            AdBrowserView.setAttached(false);
        }
    }
}
