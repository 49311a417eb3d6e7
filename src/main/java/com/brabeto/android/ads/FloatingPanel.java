/*
 * A horizontal bar of two buttons on a translucent black background; no click listeners are set on
 * the buttons here. Visibility changes only through startFade, which sets the final state first
 * and then plays a 300 ms alpha fade. The handler is bound to the main looper, so hidePanel runs
 * on the UI thread whether it is called directly or by the delayed message.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The zoom panel floating over the page. ControlsToggleListener fades it in and sends its handler
 * HIDE_MESSAGE 5 s later, which fades it out.
 */
final class FloatingPanel extends LinearLayout {
    /**
     * The message on which the handler hides the panel.
     */
    static final int HIDE_MESSAGE = 8533591;

    Button  zoomInButton;

    Button  zoomOutButton;

    /**
     * Hides the panel on HIDE_MESSAGE.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == HIDE_MESSAGE) {
                hidePanel();
            }
        }
    };

    FloatingPanel(final AdBrowserView browser, final Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        // An alpha of 200 out of 255 lets the page show faintly through the bar.
        this.setBackgroundColor(Color.argb(200, 0, 0, 0));
        zoomInButton = new Button(context);
        zoomInButton.setText("Zoom in");
        this.addView(zoomInButton);
        zoomOutButton = new Button(context);
        zoomOutButton.setText("Zoom out");
        this.addView(zoomOutButton);
    }

    /**
     * Fades the panel between two alphas and leaves it in the given visibility.
     */
    void startFade(final int visibility, final float fromAlpha, final float toAlpha) {
        // A view drawn by its parent keeps showing its animation after it turns invisible.
        this.setVisibility(visibility);
        AlphaAnimation fade = new AlphaAnimation(fromAlpha, toAlpha);
        fade.setDuration(300);
        this.startAnimation(fade);
    }

    /**
     * Fades the panel out; a pending message to hide it is dropped.
     */
    void hidePanel() {
        // Dropping the pending message first means a manual hide followed by the timer cannot run
        // the fade-out twice.
        handler.removeMessages(HIDE_MESSAGE);
        // The fade goes from fully opaque to clear; INVISIBLE rather than GONE keeps the panel's
        // place in the layout.
        startFade(View.INVISIBLE, 1.0f, 0.0f);
    }
}
