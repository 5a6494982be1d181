/*
 * Fills a single TemplateView once a unified native ad has loaded, applying the
 * NativeTemplateStyle passed to the constructor and then the ad itself; both view and style object
 * stay fixed for the listener's lifetime.
 */
package app.media.list;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Same as NativeAdLoadListener but takes an OnlineVideoAdapter; that argument is not kept.
 */
public class NativeAdStyleListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final TemplateView templateView;
    public final NativeTemplateStyle styles;

    public NativeAdStyleListener(OnlineVideoAdapter adapter, TemplateView nativeAdView, NativeTemplateStyle styles) {
        templateView = nativeAdView;
        this.styles = styles;
    }

    @Override
    public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
        templateView.setStyles(styles);
        templateView.setNativeAd(unifiedNativeAd);
    }
}
