package app.prefs.listeners;

import android.widget.FrameLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityFileManager;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import h.k.b.d.a.w.i_2;

public class FileManagerAdLoadedListener implements i_2.a {
    public final ActivityFileManager manager;

    public FileManagerAdLoadedListener(ActivityFileManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(i_2 unifiedNativeAd) {
        if (manager.nativeAd != null)
            manager.nativeAd.a();
        manager.nativeAd = unifiedNativeAd;

        FrameLayout frameLayout = manager.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) manager.getLayoutInflater().inflate(R.layout.native_ad_admob_small, null);
        manager.populateAdView(unifiedNativeAd, adView);
        // Clearing the placeholder first keeps a single ad view in it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
