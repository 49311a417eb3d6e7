/*
 * A plain holder that AdInfoQuery.queryAdInfo fills and AdView.fetchAd reads once per ad request.
 */
package com.brabeto.android.ads;

/**
 * What AdInfoQuery.queryAdInfo reads: the network type (0 none, 1 mobile, 2 wifi) and, on mobile,
 * a value/detail pair from a content provider (AdView takes them as a proxy's host and port).
 */
class AdInfo {
    int    networkType;

    String value;

    String detail;
}
