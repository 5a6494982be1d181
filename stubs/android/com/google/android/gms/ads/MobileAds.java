// Stand-in for Google Mobile Ads' MobileAds: there is no SDK to start, so nothing happens.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    // The listener is never called; the app's own listener body is empty.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
