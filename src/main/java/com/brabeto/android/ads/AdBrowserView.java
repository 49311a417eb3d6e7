/*
 * Hosts an ad page in a full-screen vertical layout: a title bar, a web view with a hidden
 * floating zoom panel, and a toolbar at the bottom. The view registers itself as the web view's
 * listener, so page events update the title bar and the toolbar's back and forward buttons.
 * openUrl loads a URL and slides the view up; hide slides it down, and HideAnimationListener then
 * calls detach, which removes the view from its parent. The static attached flag and close
 * listener are shared by every instance, and detaching fires that listener once.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.URISyntaxException;

final class AdBrowserView extends LinearLayout implements WebViewAdListener {

    /**
     * Close listener.
     */
    private static AdInfoQuery closeListener;

    /**
     * pointer to the webview.
     */
    private AdWebView webView;

    /**
     * Title bar.
     */
    private TitleBar            titleBar;

    /**
     * Panel.
     */
    private FloatingPanel       floatingPanel;

    /**
     * The toolbar pointer.
     */
    private BrowserToolbar         toolbar;

    /**
     * Attached flag.
     */
    private static boolean         attached     = false;

    /**
     * Height of the title bar in pixels, 4.75% of the screen's longer side, fixed once in the
     * constructor.
     */
    private int padding;

    /**
     * Height of the bottom toolbar, 8.125% of the longer side; BrowserToolbar sizes its buttons
     * from this value.
     */
    private int toolbarHeight;

    /**
     * Constructor.
     * 
     * @param context
     */
    protected AdBrowserView(final Context context) {
        super(context);

        DisplayMetrics displayMetrics =
                context.getApplicationContext().getResources().getDisplayMetrics();

        // sizes are relative to the longer side of the screen
        if(displayMetrics.heightPixels > displayMetrics.widthPixels) {
            // On an 800x480 portrait screen this gives padding 38 and toolbarHeight 65; the int
            // casts drop any fraction.
            padding = (int) (displayMetrics.heightPixels * 0.0475);
            toolbarHeight = (int) (displayMetrics.heightPixels * 0.08125);
        }else{
            padding = (int) (displayMetrics.widthPixels * 0.0475);
            toolbarHeight = (int) (displayMetrics.widthPixels * 0.08125);
        }
        
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // title bar
        titleBar = new TitleBar(this, context, padding);
        // The title bar is exactly padding pixels high and weighted 1, like the toolbar, against
        // the web view host's weight of 100.
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, padding, 1f);
        this.addView(titleBar, linear);

        // layout hosting the web view and the floating panel
        final RelativeLayout wvHostLayout = new RelativeLayout(context);
        wvHostLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // web view to display the ad
        this.webView = new AdWebView(context, null, 0, 0);
        // Routes the web view's page callbacks to the WebViewAdListener methods below.
        this.webView.adListener = this;
        wvHostLayout.addView(webView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        // Downloads go to BrowserDownloadListener, which may launch another activity and then
        // hides this browser.
        BrowserDownloadListener downloadListener = new BrowserDownloadListener(this, context);
        webView.setDownloadListener(downloadListener);

        // add the floating panel
        this.floatingPanel = new FloatingPanel(this, context);
        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relative.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // add zoom listener
        ZoomInClickListener zoomIn = new ZoomInClickListener(this);
        floatingPanel.zoomInButton.setOnClickListener(zoomIn);
        ZoomOutClickListener zoomOut = new ZoomOutClickListener(this);
        floatingPanel.zoomOutButton.setOnClickListener(zoomOut);
        // The panel starts hidden; the toolbar's toggle button fades it in and later hides it
        // again.
        floatingPanel.setVisibility(View.INVISIBLE);
        wvHostLayout.addView(this.floatingPanel, relative);

        this.addView(wvHostLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 100));

        // toolbar
        this.toolbar = new BrowserToolbar(this, context, displayMetrics.widthPixels, toolbarHeight);
        // The toolbar is built with the full screen width and the toolbarHeight computed above, so
        // its buttons scale with the screen.
        this.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                toolbarHeight, 1f));
    }

    /**
     * Overrides of {@link LinearLayout#dispatchKeyEvent(KeyEvent)}.
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // Back first walks the web view history; only at the start of the history does it slide
        // the browser away, and only while it is marked attached.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else if (attached) {
                this.hide();
                attached = false;
            }

            // Every Back key-down is consumed, even when there is no history and the view is not
            // attached; the Back key-up and all other keys go to the default handling.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected final void onAttachedToWindow() {
        // The flag is static, so it tracks whichever browser instance was attached or detached
        // last.
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        attached = false;
        // The listener is fired once and then cleared, so a later detach of any browser does not
        // notify it again until setCloseListener is called.
        if (!attached && closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
        super.onDetachedFromWindow();

        System.gc();
    }

    /**
     * The set close listener.
     * 
     * @param listener listener.
     */
    static void setCloseListener(AdInfoQuery listener) {
        // One static listener serves all instances; each call replaces the previous one.
        AdBrowserView.closeListener = listener;
    }

    /**
     * Open the url.
     * 
     * @param url URL.
     */
    protected final void openUrl(String url) {
        // Marked attached before the load starts, so Back and the close button can hide the view
        // while the page is still loading.
        attached = true;
        this.webView.setAdUrl(url);
        this.webView.loadAdUrl();
        // down to top.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The view slides in over 700 ms from one full height of itself below its final position.
        translateAnimation.setDuration(700);
        this.startAnimation(translateAnimation);
    }

    /**
     * To hide the view.
     */
    protected final void hide() {
        // top to down.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);

        translateAnimation.setDuration(700);
        // At the end of the slide the listener calls detach, which removes the view; the caller is
        // responsible for clearing the attached flag.
        translateAnimation.setAnimationListener(new HideAnimationListener(this));
        this.startAnimation(translateAnimation);
    }

    /**
     * @param attached The attached to set.
     */
    protected static final void setAttached(boolean attached) {
        AdBrowserView.attached = attached;
    }

    /**
     * @return Returns the attached.
     */
    protected static final boolean isAttached() {
        return attached;
    }

    // internal use only
    final AdWebView getWebView() {
        return webView;
    }

    final FloatingPanel getFloatingPanel() {
        return floatingPanel;
    }

    /**
     * The view to remove is passed in; HideAnimationListener passes this same browser. Its
     * children are removed before it is taken out of its parent, and the attached flag is cleared.
     */
    final void detach(final AdBrowserView browserView) {
        ViewGroup parent = (ViewGroup) browserView.getParent();
        browserView.removeAllViews();
        parent.removeView(browserView);
        attached = false;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        // The icon is shown only when both the icon view and the received bitmap exist.
        if (titleBar.iconView != null && icon != null) {
            titleBar.iconView.setImageBitmap(icon);
            titleBar.iconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleBar.titleView != null) {
            titleBar.titleView.setText(title);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap pageIcon) {
        // While a page loads, the progress indicator replaces the site icon until
        // titleBar.onPageLoaded runs.
        titleBar.iconView.setVisibility(View.GONE);
        titleBar.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Refreshing the toolbar here keeps the back and forward buttons in step with the history
        // after each loaded page.
        titleBar.onPageLoaded();
        toolbar.updateButtons();
    }

    @Override
    public void shouldOverrideMarketUrlLoading(WebView view, String url) {
        try {
            // The shared close listener is handed to the market handler along with the URL.
            MarketUrlHandler.openMarketUrl(getContext(), url, closeListener);
        } catch (URISyntaxException exp) {
            // malformed URLs are ignored
        }
    }

}
