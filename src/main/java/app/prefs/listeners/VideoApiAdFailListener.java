package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;

import h.d.a.a.a;
import h.k.b.d.a.c;

public class VideoApiAdFailListener extends c {
    /**
     * The activity argument is ignored; nothing is stored.
     */
    public VideoApiAdFailListener(VideoApiActivity videoApiActivity) {
    }

    @Override
    public void b(int i) {
        a.c("roundads Failed", i);
    }
}
