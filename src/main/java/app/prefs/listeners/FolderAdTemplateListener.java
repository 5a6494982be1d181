/*
 * Binds each loaded native ad to a template view with a fixed style. Both are supplied at
 * construction and reused for every later load.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class FolderAdTemplateListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final TemplateView templateView;
    public final NativeTemplateStyle styles;

    /**
     * The folder list activity argument is accepted but not stored; only the template view and
     * style are kept.
     */
    public FolderAdTemplateListener(ActivityVideoFolderList folderList, TemplateView templateView1, NativeTemplateStyle styles1) {
        templateView = templateView1;
        styles = styles1;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        templateView.setStyles(styles);
        templateView.setNativeAd(unifiedNativeAd);
    }
}
