package app.prefs.listeners;

import android.widget.FrameLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class FolderListAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private final ActivityVideoFolderList activity;

    public FolderListAdLoadedListener(ActivityVideoFolderList activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Destroys the previously held ad before replacing it. The placeholder is cleared
        // before the new view is added, so it holds at most one ad view.
        if (activity.nativeAd!=null){
            activity.nativeAd.destroy();
        }

        activity.nativeAd = nativeAd;
        FrameLayout frameLayout =
                (FrameLayout)activity.findViewById(R.id.fl_adplaceholder);
        // Inflated with a null parent, so the layout's root parameters come from the FrameLayout's
        // addView defaults.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.native_ad_admob_small, null);
        activity.populateNativeAdView(nativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
