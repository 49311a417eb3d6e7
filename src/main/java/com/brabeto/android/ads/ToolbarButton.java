/*
 * The whole view is rotated and scaled, so one framework icon can point in several directions.
 * Only the image alpha depends on the active state, which the constructor sets first and setActive
 * can change later.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.widget.ImageView;

/**
 * A toolbar button: a framework icon, turned and scaled, drawn fully when active and with the
 * given alpha when not.
 */
final class ToolbarButton extends ImageView {
    /**
     * The alpha of an inactive button.
     */
    private final int inactiveAlpha;

    /**
     * @param toolbar the toolbar the button is on
     * @param context context
     * @param iconId the framework drawable's id
     * @param degrees the icon's rotation
     * @param scale the icon's scale
     * @param inactiveAlpha the alpha of an inactive button
     * @param active its first state
     */
    ToolbarButton(final BrowserToolbar toolbar, final Context context, final int iconId,
            final float degrees, final float scale, final int inactiveAlpha, final boolean active) {
        super(context);
        this.inactiveAlpha = inactiveAlpha;
        this.setImageResource(iconId);
        this.setScaleType(ScaleType.CENTER_INSIDE);
        this.setRotation(degrees);
        this.setScaleX(scale);
        this.setScaleY(scale);
        // Focusable, so key navigation can reach the button.
        this.setFocusable(true);
        setActive(active);
    }

    void setActive(final boolean active) {
        // 255 is fully opaque; an inactive alpha of 128, as the tests use, draws the icon at about
        // half strength.
        this.setImageAlpha(active ? 255 : inactiveAlpha);
    }
}
