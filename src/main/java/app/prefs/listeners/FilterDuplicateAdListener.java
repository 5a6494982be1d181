/*
 * Ad listener for the duplicate-filter screen whose only behaviour is logging the error code when
 * an ad fails to load; it does not keep the activity passed in.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityFilterDuplicate;

import com.google.android.gms.ads.AdListener;

import app.util.AppUtils;

public class FilterDuplicateAdListener extends AdListener {

    public FilterDuplicateAdListener(ActivityFilterDuplicate activity) {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AppUtils.logError("roundads Failed", i);
    }
}
