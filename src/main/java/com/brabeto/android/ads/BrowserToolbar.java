/*
 * Builds the browser's bottom bar: a black horizontal row of five buttons (back, forward, panel
 * toggle, share, close), each bound to its own click listener that reaches the browser through
 * this toolbar. The buttons share equal weight, and each is 90% of the bar height wide.
 * updateButtons keeps back and forward in step with the web view history, and dismissPopup closes
 * the share popup that ShareClickListener stores in popupWindow.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

final class BrowserToolbar extends LinearLayout {
    /**
     * The browser UI the toolbar is part of.
     */
    final AdBrowserView           browser;

    /**
     * Back button reference.
     */
    ToolbarButton                 backButton;

    /**
     * Forward button reference.
     */
    ToolbarButton                 forwardButton;

    /**
     * Toggle button reference.
     */
    private ToolbarButton         toggleButton;

    /**
     * Share button reference.
     */
    private ToolbarButton         shareButton;

    /**
     * Close button reference.
     */
    private ToolbarButton         closeButton;

    /**
     * Popup reference.
     */
    PopupWindow                   popupWindow;

    /**
     * Constructor. It initializes the buttons and stuff.
     * 
     * @param myBrowser
     * @param ctx
     * @param width
     * @param height
     */
    protected BrowserToolbar(final AdBrowserView myBrowser, final Context ctx, final int width,
                                            final int height) {
        super(ctx);

        // init browser reference
        browser = myBrowser;

        // The bar takes the width and height passed in; AdBrowserView gives the screen width and
        // its computed toolbar height.
        final LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(width, height);

        // configure the layout
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.BLACK);
        this.setLayoutParams(toolbarParams);

        // the back button uses the same icon as the forward button, turned by 180 degrees
        backButton = new ToolbarButton(this, ctx, android.R.drawable.ic_media_play, 180, 1.0f,
                                128, false);
        // Button width is height * 9 / 10 in integer math, so a 65-pixel bar gives 58-pixel
        // buttons; the weight of 1 then splits any leftover width evenly among them.
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(height * 9 / 10,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        linear.gravity = Gravity.CENTER_VERTICAL;
        this.addView(backButton, linear);
        // Each listener receives this toolbar, and through its browser field reaches the web view
        // and the floating panel.
        BackClickListener backClick = new BackClickListener(this, browser);
        backButton.setOnClickListener(backClick);

        forwardButton = new ToolbarButton(this, ctx, android.R.drawable.ic_media_play, 0, 1.0f, 128,
                false);
        linear = new LinearLayout.LayoutParams(height * 9 / 10,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        linear.gravity = Gravity.CENTER_VERTICAL;
        this.addView(forwardButton, linear);
        ForwardClickListener forwardClick = new ForwardClickListener(this, browser);
        forwardButton.setOnClickListener(forwardClick);

        // The toggle, share and close buttons are built with true as their last argument, unlike
        // back and forward, which pass false.
        toggleButton = new ToolbarButton(this, ctx, android.R.drawable.ic_menu_zoom, 0, 0.75f, 128, true);
        linear = new LinearLayout.LayoutParams(height * 9 / 10,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        linear.gravity = Gravity.CENTER_VERTICAL;
        this.addView(toggleButton, linear);
        ControlsToggleListener toggleClick = new ControlsToggleListener(this, browser);
        toggleButton.setOnClickListener(toggleClick);

        shareButton = new ToolbarButton(this, ctx, android.R.drawable.ic_menu_set_as, 0, 0.75f, 128, true);
        linear = new LinearLayout.LayoutParams(height * 9 / 10,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        linear.gravity = Gravity.CENTER_VERTICAL;
        this.addView(shareButton, linear);
        ShareClickListener shareClick = new ShareClickListener(this, browser, ctx);
        shareButton.setOnClickListener(shareClick);

        closeButton = new ToolbarButton(this, ctx, android.R.drawable.ic_delete, 0, 1.15f, 128, true);
        linear = new LinearLayout.LayoutParams(height * 9 / 10,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        linear.gravity = Gravity.CENTER_VERTICAL;
        this.addView(closeButton, linear);
        CloseClickListener closeClick = new CloseClickListener(this, browser);
        closeButton.setOnClickListener(closeClick);
    }

    /**
     * update the button state.
     */
    final void updateButtons() {
        // Back is enabled exactly when the web view can go back; the listeners and onPageFinished
        // call this method after history changes.
        if (browser.getWebView().canGoBack()) {
            backButton.setActive(true);
        } else {
            backButton.setActive(false);
        }
        // Forward follows the same rule using the forward history.
        if (browser.getWebView().canGoForward()) {
            forwardButton.setActive(true);
        } else {
            forwardButton.setActive(false);
        }
    }

    /**
     * The popupwindow dismiss handler.
     */
    final void dismissPopup() {
        // The reference is cleared after dismissing, so a repeated call does nothing until a new
        // popup is stored.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
