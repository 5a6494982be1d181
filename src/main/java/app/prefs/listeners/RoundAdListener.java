package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;

import com.google.android.gms.ads.AdListener;

import app.util.AppUtils;

/**
 * The constructor ignores the activity. The only override passes the failure code with a "roundads
 * Failed" label to AppUtils.concat.
 */
public class RoundAdListener extends AdListener {

    public RoundAdListener(ActivityRecycleBin bin) {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AppUtils.concat("roundads Failed", i);
    }

}
