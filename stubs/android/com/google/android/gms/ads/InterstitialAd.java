// Stand-in for Google Mobile Ads' InterstitialAd: never loaded, each load reports failure.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;
    public AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // VideoApiActivity sets its listener just after loadAd; the failure reaches it all the same.
    public void loadAd(AdRequest request) {
        LoadAdError.postFailure(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
