/*
 * Waits for the browser's slide-out animation started by hide and removes the browser from its
 * parent once the animation ends.
 */
package com.brabeto.android.ads;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class HideAnimationListener implements AnimationListener {
    /**
     * The browser reference.
     */
    private AdBrowserView browser;

    /**
     * Constructor.
     * 
     * @param myBrowser
     */
    HideAnimationListener(final AdBrowserView myBrowser) {
        this.browser = myBrowser;
    }

    /**
     * Overrides of {@link AnimationListener#onAnimationEnd(Animation)}.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        // Removing the view from its parent lets onDetachedFromWindow notify the close listener;
        // the start and repeat callbacks do nothing.
        browser.detach(browser);
    }

    /**
     * Overrides of {@link AnimationListener#onAnimationRepeat(Animation)}.
     */
    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    /**
     * Overrides of {@link AnimationListener#onAnimationStart(Animation)}.
     */
    @Override
    public void onAnimationStart(final Animation animation) {

    }

}
