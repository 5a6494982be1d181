/*
 * Replaces the ad in the duplicate-filter activity's fl_adplaceholder frame with each newly loaded
 * native ad. The earlier ad held in its nativeAd field is destroyed, and a freshly inflated small
 * layout is filled through populateAdView.
 */
package app.prefs.listeners;

import android.widget.FrameLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityFilterDuplicate;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class FilterDuplicateAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ActivityFilterDuplicate duplicate;

    public FilterDuplicateAdLoadedListener(ActivityFilterDuplicate duplicate) {
        this.duplicate = duplicate;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (duplicate.nativeAd != null)
            duplicate.nativeAd.destroy();
        duplicate.nativeAd = unifiedNativeAd;

        FrameLayout frameLayout = duplicate.findViewById(R.id.fl_adplaceholder);
        // Inflating with a null parent leaves the view detached until addView below places it in
        // the cleared frame.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) duplicate.getLayoutInflater().inflate(R.layout.native_ad_admob_small, null);
        duplicate.populateAdView(unifiedNativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
