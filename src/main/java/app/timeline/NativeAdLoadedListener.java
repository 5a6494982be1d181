/*
 * Receives a loaded unified native ad and shows it in the holder's template view, after applying a
 * new default NativeTemplateStyle.
 */
package app.timeline;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

   /**
    * Holder whose template view receives the ad; the adapter creates a new listener for each bind
    * of its ad row.
    */
   public final TimelineSectionAdapter.AdViewHolder holder;

   public NativeAdLoadedListener(TimelineSectionAdapter.AdViewHolder holder) {
       this.holder = holder;
   }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
       NativeTemplateStyle style = new NativeTemplateStyle();
       this.holder.templateView.setStyles(style);
       this.holder.templateView.setNativeAd(nativeAd);
    }
}
