/*
 * Each test starts the example activity against the ad server that is launched once for the class,
 * waits for the first ad, taps it and keeps handles on the opened browser, its web view and its
 * toolbar. The attached flag is static, so it is reset before each test; a browser left over from
 * an earlier test would otherwise stop the tap from opening a new one. Timed effects such as
 * slides, fades and the panel's hide run by advancing the main looper's clock, not by waiting.
 */
package com.brabeto.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.brabeto.android.ads.example.ExampleActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browser that a tap on the ad opens. Robolectric's web view runs no page, so the
 * tests call its clients as the device's web view would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBrowserViewTest {
    private ExampleActivity activity;

    private AdBrowserView browser;

    private AdWebView webView;

    private ViewGroup toolbar;

    @BeforeClass
    public static void startServer() throws Exception {
        AdScreen.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AdScreen.stopServer();
    }

    @Before
    public void openBrowser() throws Exception {
        AdBrowserView.setAttached(false);
        activity = AdScreen.startActivity(AdScreen.serverUrl);
        browser = AdScreen.openBrowser(activity);
        webView = browser.getWebView();
        // The toolbar is child 2; the title bar is child 0, as the first test reads it.
        toolbar = (ViewGroup) browser.getChildAt(2);
    }

    private boolean browserShown() {
        // The browser counts as shown while it has a parent; closing removes it from the content
        // view.
        return browser.getParent() != null;
    }

    @Test
    public void titleBarShowsTitleIconAndProgress() {
        TitleBar titleBar = (TitleBar) browser.getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // While the page loads, the spinner shows and, with no icon yet, the icon slot stays gone.
        client.onPageStarted(webView, "https://example.com/", null);
        assertEquals(View.VISIBLE, titleBar.progressView.getVisibility());
        assertEquals(View.GONE, titleBar.iconView.getVisibility());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Coffee");
        shadowOf(webView).getWebChromeClient().onReceivedIcon(webView,
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // The title and icon survive the page's end, which only hides the spinner.
        client.onPageFinished(webView, "https://example.com/");
        assertEquals("Coffee", titleBar.titleView.getText().toString());
        assertEquals(View.VISIBLE, titleBar.iconView.getVisibility());
        assertEquals(View.GONE, titleBar.progressView.getVisibility());
    }

    @Test
    public void backAndForwardStepThroughTheHistoryAndBackAtItsStartHides() {
        ShadowWebView shadow = shadowOf(webView);
        // Two history entries leave the web view on b with a behind it; the finished page
        // refreshes the buttons, so back is active (255) and forward is inactive (128).
        shadow.pushEntryToHistory("https://example.com/a");
        shadow.pushEntryToHistory("https://example.com/b");
        shadow.getWebViewClient().onPageFinished(webView, "https://example.com/b");
        ToolbarButton back = (ToolbarButton) toolbar.getChildAt(0);
        ToolbarButton forward = (ToolbarButton) toolbar.getChildAt(1);
        assertEquals(255, back.getImageAlpha());
        assertEquals(128, forward.getImageAlpha());

        // Stepping back to a swaps the two states: nothing lies behind a, and b lies ahead.
        back.performClick();
        assertEquals("https://example.com/a", webView.getUrl());
        assertEquals(128, back.getImageAlpha());
        assertEquals(255, forward.getImageAlpha());

        forward.performClick();
        assertEquals("https://example.com/b", webView.getUrl());

        // The back key goes through the decor view to the focused browser: the first press steps
        // back in history, and the second, at the start of the history, closes the browser, which
        // is gone once its animation has run.
        KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.getWindow().getDecorView().dispatchKeyEvent(backKey);
        assertEquals("https://example.com/a", webView.getUrl());
        activity.getWindow().getDecorView().dispatchKeyEvent(backKey);
        AdScreen.advance(1000);
        assertFalse(browserShown());
    }

    @Test
    public void toggleFadesTheZoomPanelInAndOut() {
        FloatingPanel panel = browser.getFloatingPanel();
        View toggle = toolbar.getChildAt(2);
        // The toggle fades the panel in; after 5 s of looper time, the timer message has faded it
        // out even though the zoom buttons were used in between.
        toggle.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.zoomInButton.performClick();
        panel.zoomOutButton.performClick();
        AdScreen.advance(5000);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Two toggles in a row show the panel and hide it at once, and the hide drops the pending
        // timer message.
        toggle.performClick();
        toggle.performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(panel.handler.hasMessages(FloatingPanel.HIDE_MESSAGE));
    }

    @Test
    public void shareSendsThePageAddressOrCancels() {
        BrowserToolbar browserToolbar = (BrowserToolbar) toolbar;
        // Child 3 opens the share popup; child 1 of its content is Cancel, which closes the popup
        // and starts nothing.
        toolbar.getChildAt(3).performClick();
        assertTrue(browserToolbar.popupWindow.isShowing());
        ((ViewGroup) browserToolbar.popupWindow.getContentView()).getChildAt(1).performClick();
        // Dismissing sets the toolbar's popup field to null, so a later tap builds a new popup.
        assertNull(browserToolbar.popupWindow);
        assertNull(shadowOf(activity).getNextStartedActivity());

        toolbar.getChildAt(3).performClick();
        ((ViewGroup) browserToolbar.popupWindow.getContentView()).getChildAt(0).performClick();
        assertNull(browserToolbar.popupWindow);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shadowOf(webView).getLastLoadedUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void marketLinksGoToTheAppThatTakesThemAndMalformedOnesAreDropped() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        // A market link with a space fails URI parsing: the web view is still kept from loading it
        // (true), but no activity starts.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=a b"));
        assertNull(shadowActivity.getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example"));
        Intent market = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example", market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Ordinary links return false and load in the web view.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
    }

    @Test
    public void downloadIsHandedToAnotherAppAndHidesTheBrowser() {
        // A download hands the file's URL and type to another app through a started intent, and
        // the browser is closed once its animation has run.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/file.pdf",
                "agent", null, "application/pdf", 100);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/file.pdf", download.getDataString());
        assertEquals("application/pdf", download.getType());
        AdScreen.advance(1000);
        assertFalse(browserShown());
    }
}
