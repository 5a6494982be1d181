package app.media.list;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Applies the prepared styles, then the loaded ad, to a single TemplateView. The adapter
 * argument is not kept.
 */
public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final TemplateView templateView;
    public final NativeTemplateStyle styles;

    public NativeAdLoadListener(ThumbnailAdsAdapter thumbnailAdsAdapter, TemplateView nativeAdView, NativeTemplateStyle styles) {
        templateView = nativeAdView;
        this.styles = styles;
    }

    @Override
    public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
        templateView.setStyles(styles);
        templateView.setNativeAd(unifiedNativeAd);
    }
}
