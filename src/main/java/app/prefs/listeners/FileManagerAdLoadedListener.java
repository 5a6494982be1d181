/*
 * Shows each newly loaded native ad in the activity's fl_adplaceholder frame. The old ad is
 * released, the new one is stored in the activity's nativeAd field, bound by populateAdView to a
 * freshly inflated small ad view, and that view is swapped into the frame.
 */
package app.prefs.listeners;

import android.widget.FrameLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityFileManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class FileManagerAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ActivityFileManager manager;

    public FileManagerAdLoadedListener(ActivityFileManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Destroying the held ad first means the activity only ever owns the latest one.
        if (manager.nativeAd != null)
            manager.nativeAd.destroy();
        manager.nativeAd = unifiedNativeAd;

        FrameLayout frameLayout = manager.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) manager.getLayoutInflater().inflate(R.layout.native_ad_admob_small, null);
        manager.populateAdView(unifiedNativeAd, adView);
        // Removing earlier children keeps a single ad view in the frame across repeated loads.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
