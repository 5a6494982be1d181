/*
 * Close listener that returns false, so SearchView carries out its default close behaviour; the
 * activity argument is not kept.
 */
package app.prefs.listeners;

import androidx.appcompat.widget.SearchView;

import com.syreno.maxplayer.videoplayer.activity.ActivityPrivateVideos;

public class PrivateVideosSearchCloseListener implements SearchView.OnCloseListener {

    public PrivateVideosSearchCloseListener(ActivityPrivateVideos activity) {
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
