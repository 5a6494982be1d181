/*
 * Close handler for the recycle bin search view; it returns false, so SearchView's own close
 * behavior runs unchanged.
 */
package app.prefs.listeners;

import androidx.appcompat.widget.SearchView;

import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;

public class RecycleBinCloseListener implements SearchView.OnCloseListener {
    public RecycleBinCloseListener(ActivityRecycleBin activityRecycleBin) {
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
