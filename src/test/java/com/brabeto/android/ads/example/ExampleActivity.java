/*
 * Builds the screen in code: a FrameLayout filling the activity, with the AdView pinned to its
 * bottom edge at full width and 150 pixels high, and the ad server's address taken from the
 * launching intent.
 */
package com.brabeto.android.ads.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brabeto.android.ads.AdView;

/**
 * The README's example: an app's activity showing an AdView at the bottom of its screen. The ad
 * server's address is the setting it is started with (the intent extra AD_SERVER).
 */
public class ExampleActivity extends Activity {
    public static final String AD_SERVER = "adServer";

    public AdView adView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the AD_SERVER extra, getStringExtra gives null, which is handed to AdView
        // unchanged.
        adView = new AdView(this, getIntent().getStringExtra(AD_SERVER));
        FrameLayout screen = new FrameLayout(this);
        screen.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                150, Gravity.BOTTOM));
        setContentView(screen);
    }
}
