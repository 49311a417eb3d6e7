/*
 * Each ad request runs on a new background thread. That thread reads the network state, fetches
 * two lines over HTTP and posts the result to the main looper, where showAd sets the text and the
 * link together. The shown link is the only state that showAd and the tap handler share, and both
 * touch it only on the UI thread. A tap attaches one AdBrowserView to the activity's content view.
 * onBrowserClosed is the way back in, and it starts the next request.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * The ad banner. It asks its ad server for an ad off the UI thread, telling it the network type,
 * shows the ad's text and flips it in. A tap opens the ad's link in the in-app browser; when the
 * browser closes, the next ad is asked for. The server replies with the ad's text on one line and
 * its link on the next.
 */
public class AdView extends TextView {
    /**
     * The ad server's address.
     */
    private final String serverUrl;

    /**
     * Brings the ad to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The shown ad's link, null while no ad is shown.
     */
    private String adLink;

    /**
     * @param context the activity showing the banner
     * @param serverUrl the ad server's address
     */
    public AdView(final Context context, final String serverUrl) {
        super(context);
        this.serverUrl = serverUrl;
        this.setGravity(Gravity.CENTER);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                openAd();
            }
        });
        // The first request starts as soon as the view is built, before it is attached or
        // measured; the reply arrives later on the main looper.
        requestAd();
    }

    /**
     * The browser that the AdView opened has closed: it shows its next ad.
     */
    static void onBrowserClosed(final AdView adView) {
        adView.requestAd();
    }

    private void requestAd() {
        // Each call starts its own thread, so two requests in flight both post, and whichever
        // finishes last sets the shown ad.
        new Thread() {
            @Override
            public void run() {
                final String[] ad = fetchAd();
                // Views may only be changed on the main thread, so the result, null included, is
                // posted there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAd(ad);
                    }
                });
            }
        }.start();
    }

    /**
     * @return the ad's text and link, or null when there is none
     */
    private String[] fetchAd() {
        // This is read on the request's thread before the URL is built, so the network type sent
        // is the one at request time.
        AdInfo adInfo = AdInfoQuery.queryAdInfo(getContext());
        try {
            // The parameter joins with '?' when the address has no query yet and '&' otherwise: on
            // wifi an address without '?' gets "?network=2" appended, and one with a query gets
            // "&network=2".
            URL url = new URL(serverUrl + (serverUrl.indexOf('?') < 0 ? '?' : '&') + "network="
                    + adInfo.networkType);
            HttpURLConnection connection;
            // on mobile the network may name an HTTP proxy: value is its host, detail its port
            if (adInfo.value != null && adInfo.detail != null) {
                // A non-numeric detail makes parseInt throw; the catch below turns that, like any
                // failure to connect or read, into null, so no ad is shown.
                connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(adInfo.value, Integer.parseInt(adInfo.detail))));
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            // The reader is closed by try-with-resources and the connection by the finally, on
            // success and on failure alike.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String text = reader.readLine();
                String link = reader.readLine();
                // Both lines must be present: a one-line reply or an empty body counts as no ad,
                // while an empty first line still gives an ad with empty text.
                return text == null || link == null ? null : new String[] {text, link};
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void showAd(final String[] ad) {
        // No ad clears both the text and the link, so a later tap does nothing.
        if (ad == null) {
            adLink = null;
            setText("");
            return;
        }
        adLink = ad[1];
        setText(ad[0]);
        // The animation is built from the view's current size, which is 0 by 0 if the reply
        // arrives before the first layout.
        Rotate3DAnimation flip = new Rotate3DAnimation(-90.0f, 0.0f, getWidth() / 2.0f,
                getHeight() / 2.0f, 300.0f, false, 1);
        flip.setDuration(600);
        startAnimation(flip);
    }

    /**
     * Opens the shown ad's link in a new browser over the activity's content.
     */
    private void openAd() {
        // Nothing opens while no ad is shown, and only one browser opens at a time: while the
        // attached flag is set, further taps return here.
        if (adLink == null || AdBrowserView.isAttached()) {
            return;
        }
        // The close listener is static on AdBrowserView and is set before the browser is built; it
        // carries this banner, so the browser's close can lead back to it.
        AdBrowserView.setCloseListener(new AdInfoQuery(this));
        AdBrowserView browser = new AdBrowserView(getContext());
        ((ViewGroup) getRootView().findViewById(android.R.id.content)).addView(browser);
        // the back key reaches the browser's dispatchKeyEvent only while it has focus
        browser.setFocusableInTouchMode(true);
        browser.requestFocus();
        // The link is loaded only after the browser is in the view tree and has focus.
        browser.openUrl(adLink);
    }
}
