package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;

import h.d.a.a.a;
import h.k.b.d.a.c;

public class VideoApiAdCallback extends c {
    public final VideoApiActivity activity;

    public VideoApiAdCallback(VideoApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void J() {
    }

    @Override
    public void K() {

    }

    @Override
    public void b(int i) {
        a.c("ads", i);
    }

    @Override
    public void G() {
        // Reloads the interstitial for the activity held since construction.
        VideoApiActivity.reloadInterstitialAd(activity);
    }
}
