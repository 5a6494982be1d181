package app.prefs.listeners;

import android.widget.FrameLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import h.k.b.d.a.w.i_2;

public class VideoApiAdLoadedListener implements i_2.a {
    public final VideoApiActivity activity;

    public VideoApiAdLoadedListener(VideoApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(i_2 unifiedNativeAd) {
        if (activity.nativeAd != null)
            activity.nativeAd.a();
        activity.nativeAd = unifiedNativeAd;

        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_admob_small, null);
        activity.populateNativeAdView(unifiedNativeAd, adView);
        // Clearing the placeholder before adding keeps exactly one ad view in it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

}
