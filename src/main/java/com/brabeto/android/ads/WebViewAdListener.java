/*
 * Mirrors the WebViewClient and WebChromeClient callbacks that AdWebView forwards, with the same
 * arguments, and adds one method for market links that the web view does not load.
 */
package com.brabeto.android.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What AdWebView reports of its page.
 */
interface WebViewAdListener {
    void onReceivedIcon(WebView view, Bitmap icon);

    void onReceivedTitle(WebView view, String title);

    void onPageStarted(WebView view, String url, Bitmap pageIcon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageFinished(WebView view, String url);

    /**
     * A market: link, which the web view does not load.
     */
    void shouldOverrideMarketUrlLoading(WebView view, String url);
}
