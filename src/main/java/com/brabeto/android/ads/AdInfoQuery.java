/*
 * Builds an AdInfo that always carries the current network type and, on mobile connections only,
 * may add a value and a detail read from the first row of a content provider query. When any of
 * four marker columns exists in that row, only the network type is returned; otherwise the first
 * of two numeric columns that is positive supplies the value, and a companion column supplies the
 * detail. Instances built with an AdView also act as the browser's close listener and forward
 * onClose to AdView.onBrowserClosed.
 */
package com.brabeto.android.ads;

import I.I_2;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

class AdInfoQuery {
    AdView adView;

    private AdInfoQuery() {
    }

    protected static final AdInfo queryAdInfo(Context context) {

        AdInfo adInfo = new AdInfo();
        // get network type
        int networkType = getNetworkType(context);
        // getNetworkType returns only 0, 1 or 2, so only a mobile connection (1) goes on to the
        // query.
        if (networkType == 0 || networkType == 2) {
            adInfo.networkType = networkType;
            return adInfo;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Uri.parse(I_2.I(3640)), null, null,
                    null, null);
            c.moveToFirst();
            // The presence of any of these four columns ends the lookup with just the network
            // type.
            if (c.getColumnIndex(I_2.I(3679)) != -1 || c.getColumnIndex(I_2.I(3685)) != -1
                    || c.getColumnIndex(I_2.I(3691)) != -1 || c.getColumnIndex(I_2.I(3697)) != -1) {
                if (c != null) {
                    c.close();
                }
                adInfo.networkType = networkType;
                return adInfo;
            }

            // The value is read as a string from the same column whose integer value was tested;
            // the second column pair below is tried only if this one is not positive.
            if (c.getInt(c.getColumnIndex(I_2.I(3704))) > 0) {
                adInfo.networkType = networkType;
                adInfo.value = c.getString(c.getColumnIndex(I_2.I(3704)));

                adInfo.detail = c.getString(c.getColumnIndex(I_2.I(3710)));

                if (c != null) {
                    c.close();
                }
                return adInfo;
            }

            if (c.getInt(c.getColumnIndex(I_2.I(3715))) > 0) {
                adInfo.networkType = networkType;
                adInfo.value = c.getString(c.getColumnIndex(I_2.I(3715)));

                adInfo.detail = c.getString(c.getColumnIndex(I_2.I(3724)));
                if (c != null) {
                    c.close();
                }
                return adInfo;
            }

            if (c != null) {
                c.close();
            }
            adInfo.networkType = networkType;
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            adInfo.networkType = networkType;
        }
        return adInfo;
    }

    /**
     * get network type
     * 
     * @param context
     * @return 0 when not connected, 1 for mobile, 2 for wifi
     */
    private static int getNetworkType(final Context context) {
        int networkType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(I_2.I(3732));
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // A missing or disconnected active network counts as not connected (0).
            if (ni == null || !ni.isConnected()) {
                networkType = 0;
            } else {
                if (ni.getType() == ConnectivityManager.TYPE_MOBILE
                        || ni.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                        || ni.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                        || ni.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                        || ni.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                    networkType = 1; // mobile
                } else if (ni.getType() == ConnectivityManager.TYPE_WIFI
                        || ni.getType() == ConnectivityManager.TYPE_WIMAX) {
                    networkType = 2; // wifi
                } else if (ni.getType() == 15) {
                    // Network type 15 is also treated as mobile.
                    networkType = 1; // mobile
                } else {
                    networkType = 0;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the connectivity state is treated as not connected.
            networkType = 0;
        }
        return networkType;
    }

    /*
     * Constructor.
     */
    AdInfoQuery(AdView adView) {
        this.adView = adView;
    }

    /**
     * Called when the browser detaches; the call is passed on to AdView with the AdView given at
     * construction.
     */
    public void onClose() {
        AdView.onBrowserClosed(adView);
    }
}
