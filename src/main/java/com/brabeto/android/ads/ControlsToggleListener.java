package com.brabeto.android.ads;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Controls toggle listener.
 * 
 *
 */
final class ControlsToggleListener implements OnClickListener {
    /**
     * The toolbar environment.
     */
    private BrowserToolbar toolbar;

    /**
     * Constructor
     * 
     * @param browserToolbar toolbar environment.
     * @param myBrowser
     */
    ControlsToggleListener(final BrowserToolbar browserToolbar, final AdBrowserView myBrowser) {
        this.toolbar = browserToolbar;
    }

    /**
     * overrides of {@link OnClickListener#onClick(View)}
     */
    @Override
    public final void onClick(final View view) {
        int visible = toolbar.browser.getFloatingPanel().getVisibility();

        // Toggles the floating zoom panel. Any state but VISIBLE, including the initial INVISIBLE,
        // fades it in.
        if (visible != View.VISIBLE) {
            // fade the panel in and post a delayed message to its handler
            FloatingPanel panel = toolbar.browser.getFloatingPanel();
            panel.startFade(View.VISIBLE, 0.0f, 1.0f);
            // After 5 s the panel's handler receives its hide message.
            panel.handler.sendEmptyMessageDelayed(FloatingPanel.HIDE_MESSAGE, 5000L);
        } else {
            toolbar.browser.getFloatingPanel().hidePanel();
        }
    }

}
