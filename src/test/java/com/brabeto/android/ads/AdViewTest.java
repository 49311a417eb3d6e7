/*
 * Unlike the browser tests, each test here starts and stops its own server, so the ads are served
 * again from the first one. One test stops the server before the activity starts, to see the
 * banner with no server.
 */
package com.brabeto.android.ads;

import static com.brabeto.android.ads.AdScreen.FIRST_AD;
import static com.brabeto.android.ads.AdScreen.FIRST_LINK;
import static com.brabeto.android.ads.AdScreen.SECOND_AD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.brabeto.android.ads.example.ExampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner shows the stand-in server's ads, opens the browser on a tap, and
 * shows its next ad when the browser closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    @Before
    public void setUp() throws Exception {
        // The attached flag is static and would otherwise carry over from another test and block
        // the tap.
        AdBrowserView.setAttached(false);
        AdScreen.startServer();
    }

    @After
    public void tearDown() {
        AdScreen.stopServer();
    }

    @Test
    public void showsTheServedAdFlippingIn() throws Exception {
        // created, not yet drawn: the flip stays to be seen
        AdView adView = AdScreen.buildActivity(AdScreen.serverUrl).create().get().adView;
        // Waits for any text; the flip is checked while no frame has yet run the animation.
        AdScreen.waitForText(adView, "");
        assertEquals(FIRST_AD, adView.getText().toString());
        assertTrue(adView.getAnimation() instanceof Rotate3DAnimation);
    }

    @Test
    public void tapOpensTheLinkInTheBrowserOverTheContent() throws Exception {
        ExampleActivity activity = AdScreen.startActivity(AdScreen.serverUrl);
        AdBrowserView browser = AdScreen.openBrowser(activity);
        // Focus is what routes the back key to the browser.
        assertTrue(browser.hasFocus());
        assertEquals(FIRST_LINK, shadowOf(browser.getWebView()).getLastLoadedUrl());
        // title bar, page area and toolbar of five buttons
        assertEquals(3, browser.getChildCount());
        assertEquals(5, ((ViewGroup) browser.getChildAt(2)).getChildCount());

        // a second tap opens no second browser
        activity.adView.performClick();
        // The content view holds the activity's layout at index 0 and the browser at index 1.
        assertSame(browser, AdScreen.content(activity).getChildAt(1));
        assertEquals(2, AdScreen.content(activity).getChildCount());
    }

    @Test
    public void closeSlidesTheBrowserDownAndShowsTheNextAd() throws Exception {
        ExampleActivity activity = AdScreen.startActivity(AdScreen.serverUrl);
        AdBrowserView browser = AdScreen.openBrowser(activity);
        ViewGroup toolbar = (ViewGroup) browser.getChildAt(2);
        // Child 4 closes the browser; after the slide-down only the activity's own layout is left.
        toolbar.getChildAt(4).performClick();
        AdScreen.advance(1000);
        assertEquals(1, AdScreen.content(activity).getChildCount());
        // The close asks for another ad, and the server serves its next text and link pair, the
        // second ad.
        AdScreen.waitForText(activity.adView, FIRST_AD);
        assertEquals(SECOND_AD, activity.adView.getText().toString());
    }

    @Test
    public void noAdWhenTheServerIsDown() throws Exception {
        // With the server stopped before the activity starts, every request fails, so the banner
        // stays empty.
        AdScreen.stopServer();
        ExampleActivity activity = AdScreen.startActivity(AdScreen.serverUrl);
        // A real-time sleep lets the request thread fail; a short looper advance then runs the
        // null result it posted.
        Thread.sleep(1000);
        AdScreen.advance(100);
        assertEquals("", activity.adView.getText().toString());
        // With no link shown, a tap opens nothing.
        activity.adView.performClick();
        assertEquals(1, AdScreen.content(activity).getChildCount());
    }
}
