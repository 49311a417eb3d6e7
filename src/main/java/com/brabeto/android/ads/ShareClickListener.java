package com.brabeto.android.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

final class ShareClickListener implements OnClickListener {
    private BrowserToolbar toolbar;

    private Context        context;

    /**
     * Constructor.
     * 
     * @param browserToolbar
     * @param myBrowser
     * @param ctx
     */
    ShareClickListener(final BrowserToolbar browserToolbar, final AdBrowserView myBrowser, final Context ctx) {
        this.toolbar = browserToolbar;
        this.context = ctx;
    }

    /**
     * Overrides of {@link OnClickListener#onClick(View)} method.
     */
    @Override
    public final void onClick(final View view) {
        // A new focusable popup is built on each click and stored on the toolbar so dismissPopup
        // can close it.
        toolbar.popupWindow = new PopupWindow(new SharePanel(toolbar, context),
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Shown at the bottom center of the browser's window.
        toolbar.popupWindow.showAtLocation(toolbar.browser, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
