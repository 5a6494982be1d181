package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.google.android.ads.nativetemplates.TemplateView;

import h.k.b.a.a.a;
import h.k.b.d.a.w.i_2;

public class FolderAdTemplateListener implements i_2.a {
    public final TemplateView templateView;
    public final a styles;

    /**
     * folderList is not stored. Only the view and styles are kept.
     */
    public FolderAdTemplateListener(ActivityVideoFolderList folderList, TemplateView templateView1, a styles1) {
        templateView = templateView1;
        styles = styles1;
    }

    @Override
    public void a(i_2 unifiedNativeAd) {
        // Styles are applied before the ad is attached, and again on every load.
        templateView.setStyles(styles);
        templateView.setNativeAd(unifiedNativeAd);
    }
}
