package app.media.list;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.TemplateViewss;

import h.k.b.a.a.a;
import h.k.b.d.a.w.i_2;

/**
 * Applies the prepared styles, then the loaded ad, to a single TemplateViewss. The adapter
 * argument is not kept.
 */
public class NativeAdLoadListener implements i_2.a {

    public final TemplateViewss templateView;
    public final a styles;

    public NativeAdLoadListener(ThumbnailAdsAdapter thumbnailAdsAdapter, TemplateViewss nativeAdView, a styles) {
        templateView = nativeAdView;
        this.styles = styles;
    }

    @Override
    public void a(@NonNull i_2 unifiedNativeAd) {
        templateView.setStyles(styles);
        templateView.setNativeAd(unifiedNativeAd);
    }
}
