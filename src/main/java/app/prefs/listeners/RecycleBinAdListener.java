/*
 * Receives each loaded native ad for the recycle bin screen. It destroys the ad kept from a
 * previous load and stores the new one on the activity. It then inflates the small ad layout,
 * fills it through populateNativeAd and puts it in the placeholder frame in place of whatever was
 * there.
 */
package app.prefs.listeners;

import android.widget.FrameLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class RecycleBinAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final ActivityRecycleBin bin;

    public RecycleBinAdListener(ActivityRecycleBin bin) {
        this.bin = bin;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        UnifiedNativeAd unifiedNativeAd = this.bin.nativeAd;
        // Only a non-null earlier ad is destroyed; the first load has none.
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        this.bin.nativeAd = ad;
        FrameLayout frameLayout = this.bin.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.bin.getLayoutInflater()
                .inflate(R.layout.native_ad_admob_small, null);
        this.bin.populateNativeAd(ad, adView);
        // Clearing the frame first keeps a single ad view in the placeholder across repeated
        // loads.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
