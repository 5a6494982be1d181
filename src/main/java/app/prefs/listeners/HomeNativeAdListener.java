package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.HomeActivity;

import h.k.b.d.a.w.i_2;

/**
 * Applies the activity's template style to its template view before handing it the loaded ad.
 */
public class HomeNativeAdListener implements i_2.a {

    public final HomeActivity activity;

    public HomeNativeAdListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(i_2 ad) {
        this.activity.templateView.setStyles(this.activity.templateStyle);
        this.activity.templateView.setNativeAd(ad);
    }

}
