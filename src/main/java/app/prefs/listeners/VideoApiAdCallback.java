/*
 * Ad listener for VideoApiActivity whose real work happens on close: a dismissed ad makes the
 * activity reload its interstitial ad. Load and open events do nothing, and failures only go to
 * AppUtils.concat.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;
import com.google.android.gms.ads.AdListener;

import app.util.AppUtils;

public class VideoApiAdCallback extends AdListener {
    public final VideoApiActivity activity;

    public VideoApiAdCallback(VideoApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdFailedToLoad(int i) {
        AppUtils.concat("ads", i);
    }

    @Override
    public void onAdClosed() {
        VideoApiActivity.reloadInterstitialAd(activity);
    }
}
