package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;

import h.d.a.a.a;
import h.k.b.d.a.c;

/**
 * The constructor ignores the activity. The only override passes the failure code with a "roundads
 * Failed" label to a.c.
 */
public class RoundAdListener extends c {

    public RoundAdListener(ActivityRecycleBin bin) {
    }

    @Override
    public void b(int i) {
        a.c("roundads Failed", i);
    }

}
