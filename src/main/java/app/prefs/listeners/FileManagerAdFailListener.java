/*
 * Reacts only to a failed ad load, passing a tag and the error code to AppUtils.concat. The
 * constructor keeps no reference to the activity.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityFileManager;

import com.google.android.gms.ads.AdListener;

import app.util.AppUtils;

public class FileManagerAdFailListener extends AdListener {
    public FileManagerAdFailListener(ActivityFileManager activityFileManager) {

    }

    @Override
    public void onAdFailedToLoad(int i) {
        AppUtils.concat("roundads Failed", i);
    }
}
