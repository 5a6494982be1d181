/*
 * Close handler for the video list search view; it returns false, so SearchView's own close
 * behavior runs unchanged.
 */
package app.prefs.listeners;

import androidx.appcompat.widget.SearchView;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

public class VideoListCloseListener implements SearchView.OnCloseListener {
    public VideoListCloseListener(ActivityVideoList activityVideoList) {

    }

    @Override
    public boolean onClose() {
        return false;
    }
}
