package app.timeline;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import h.k.b.d.a.w.i_2;

/**
 * Puts a delivered native ad into one AdViewHolder's template.
 */
public class NativeAdLoadedListener implements i_2.a {

   public final TimelineSectionAdapter.AdViewHolder holder;

   public NativeAdLoadedListener(TimelineSectionAdapter.AdViewHolder holder) {
       this.holder = holder;
   }

    @Override
    public void a(i_2 nativeAd) {
       // A default style with no overrides, set before the ad is handed over.
       NativeTemplateStyle gnt1 = new NativeTemplateStyle();
       this.holder.templateView.setStyles(gnt1);
       this.holder.templateView.setNativeAd(nativeAd);
    }
}
