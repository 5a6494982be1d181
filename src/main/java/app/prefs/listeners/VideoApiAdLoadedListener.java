/*
 * Puts each newly loaded native ad into VideoApiActivity's fl_adplaceholder frame. The ad held in
 * the activity's nativeAd field is destroyed and replaced, and a freshly inflated small layout is
 * filled through populateNativeAdView.
 */
package app.prefs.listeners;

import android.widget.FrameLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class VideoApiAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final VideoApiActivity activity;

    public VideoApiAdLoadedListener(VideoApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Releasing the old ad before overwriting the field leaves the activity holding one ad at
        // a time.
        if (activity.nativeAd != null)
            activity.nativeAd.destroy();
        activity.nativeAd = unifiedNativeAd;

        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_admob_small, null);
        activity.populateNativeAdView(unifiedNativeAd, adView);
        // The frame is emptied first so repeated loads never stack ad views.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

}
