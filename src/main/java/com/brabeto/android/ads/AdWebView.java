/*
 * A WebView whose two clients forward every callback to one listener, so the browser learns of
 * page starts, finishes, errors, titles and icons through WebViewAdListener alone. adListener must
 * be set before any page loads, because every callback uses it directly. setAdUrl stores the
 * address and loadAdUrl loads it, so they must be called in that order.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The browser's page: it keeps the ad's URL and loads it, reports the page's progress, title and
 * icon to adListener, and hands market: links to it instead of loading them.
 */
final class AdWebView extends WebView {
    /**
     * Who is told of the page.
     */
    WebViewAdListener adListener;

    /**
     * The ad's URL.
     */
    private String adUrl;

    AdWebView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // zoomed by the floating panel's buttons
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        // Zoom support stays on while the web view's own on-screen zoom buttons are hidden.
        getSettings().setDisplayZoomControls(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true keeps the web view from loading the link; every other URL returns
                // false and loads in place.
                if (url.startsWith("market:")) {
                    adListener.shouldOverrideMarketUrlLoading(view, url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                adListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                adListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                    final String description, final String failingUrl) {
                adListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView view, final String title) {
                adListener.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(final WebView view, final Bitmap icon) {
                adListener.onReceivedIcon(view, icon);
            }
        });
    }

    void setAdUrl(final String url) {
        this.adUrl = url;
    }

    void loadAdUrl() {
        loadUrl(adUrl);
    }
}
