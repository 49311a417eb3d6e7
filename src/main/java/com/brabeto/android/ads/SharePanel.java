/*
 * Two buttons with zero width and weight 1 each split the row equally. Both act through the
 * toolbar: share reads the address from the toolbar's browser's web view, and both call
 * dismissPopup, so the panel works only inside that toolbar's popup.
 */
package com.brabeto.android.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The share popup's content: sends the page's address to another app through the system's
 * chooser, or cancels. Either way the popup closes.
 */
final class SharePanel extends LinearLayout {

    SharePanel(final BrowserToolbar toolbar, final Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.DKGRAY);

        Button share = new Button(context);
        share.setText("Share");
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // The address is read at tap time, so it is the page shown now, not necessarily
                // the ad's first link.
                send.putExtra(Intent.EXTRA_TEXT, toolbar.browser.getWebView().getUrl());
                // A null title gives the system's default chooser title; NEW_TASK lets the start
                // work from a context that is not an activity.
                Intent chooser = Intent.createChooser(send, null);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
                // The popup is dismissed right after the activity starts, on the same tap.
                toolbar.dismissPopup();
            }
        });
        this.addView(share, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                toolbar.dismissPopup();
            }
        });
        this.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
