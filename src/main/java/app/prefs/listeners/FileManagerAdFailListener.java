package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityFileManager;

import h.d.a.a.a;
import h.k.b.d.a.c;

public class FileManagerAdFailListener extends c {
    /**
     * The activity argument is ignored; nothing is stored.
     */
    public FileManagerAdFailListener(ActivityFileManager activityFileManager) {

    }

    @Override
    public void b(int i) {
        a.c("roundads Failed", i);
    }
}
