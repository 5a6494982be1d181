package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityPrivateVideos;

import app.util.AppUtils;
import h.k.b.d.a.c;

public class PrivateVideosAdListener extends c {

    public PrivateVideosAdListener(ActivityPrivateVideos activity) {
    }

    /**
     * Only logs the received int under a fixed tag. The constructor's activity argument is not
     * kept.
     */
    @Override
    public void b(int i) {

        AppUtils.logError("roundads Failed", i);
    }
}
