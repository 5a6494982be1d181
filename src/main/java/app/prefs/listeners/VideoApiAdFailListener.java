/*
 * Reacts only to a failed ad load by passing a tag and the error code to AppUtils.concat. The
 * activity argument is not kept.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;
import com.google.android.gms.ads.AdListener;

import app.util.AppUtils;

public class VideoApiAdFailListener extends AdListener {
    public VideoApiAdFailListener(VideoApiActivity videoApiActivity) {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AppUtils.concat("roundads Failed", i);
    }
}
