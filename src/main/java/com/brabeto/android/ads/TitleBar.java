/*
 * Lays out three items in one row, all sized from the given height: a square icon slot, a title
 * that takes the remaining width and ends in an ellipsis, and a square progress spinner. Only the
 * page's end is handled in this class; the three views are package-visible, so other classes in
 * the package set the icon, the title and the spinner as page callbacks arrive.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The bar above the page: the page's icon (hidden until one arrives), its title, and a progress
 * indicator shown while a page loads.
 */
final class TitleBar extends LinearLayout {
    ImageView   iconView;

    TextView    titleView;

    ProgressBar progressView;

    /**
     * @param browser the browser the bar is part of
     * @param context context
     * @param height the bar's height
     */
    TitleBar(final AdBrowserView browser, final Context context, final int height) {
        super(context);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(Color.DKGRAY);

        iconView = new ImageView(context);
        // GONE rather than INVISIBLE, so the title starts at the left edge until an icon arrives.
        iconView.setVisibility(View.GONE);
        this.addView(iconView, new LinearLayout.LayoutParams(height, height));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The padding is a quarter of the height on each side: a height of 48 gives 12 on the left
        // and 12 on the right.
        titleView.setPadding(height / 4, 0, height / 4, 0);
        this.addView(titleView, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        progressView = new ProgressBar(context);
        // The spinner is indeterminate because only a page's start and end are reported, never a
        // fraction.
        progressView.setIndeterminate(true);
        progressView.setVisibility(View.GONE);
        this.addView(progressView, new LinearLayout.LayoutParams(height, height));
    }

    /**
     * The page has loaded: the progress indicator goes.
     */
    void onPageLoaded() {
        progressView.setVisibility(View.GONE);
    }
}
