/*
 * Receives each loaded native ad for the home screen and hands it to the HomeActivity's
 * templateView. The activity's nativeAdStyle is applied first, then the ad, on every load.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.HomeActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class HomeNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final HomeActivity activity;

    public HomeNativeAdListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this.activity.templateView.setStyles(this.activity.nativeAdStyle);
        this.activity.templateView.setNativeAd(ad);
    }

}
