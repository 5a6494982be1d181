/*
 * Starts a VideoSearchTask with the raw query on every non-blank text change. When the query
 * becomes blank, it starts a RefreshTask only if the no-results view is visible. Submit returns
 * false, leaving its handling to SearchView.
 */
package app.prefs.listeners;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.syreno.maxplayer.videoplayer.activity.ActivityPrivateVideos;

public class PrivateVideosQueryListener implements SearchView.OnQueryTextListener {
    private final ActivityPrivateVideos activity;

    public PrivateVideosQueryListener(ActivityPrivateVideos activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (!s.trim().isEmpty()) {


            activity.new VideoSearchTask().execute(s);

        } else {
            if (activity.noResultsView.getVisibility() == View.VISIBLE) {
                activity.new RefreshTask().execute();
            }
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }
}
