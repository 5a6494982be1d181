/*
 * Routes search text on the recycle bin screen. Non-blank text starts a search task with the
 * untrimmed query, and blank text reloads the full list only while the search container is
 * visible.
 */
package app.prefs.listeners;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;

public class RecycleBinQueryListener implements SearchView.OnQueryTextListener {
    public final ActivityRecycleBin recycleBin;

    public RecycleBinQueryListener(ActivityRecycleBin recycleBinObj) {
        this.recycleBin = recycleBinObj;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (!query.trim().isEmpty()) {
            recycleBin.new SearchRecycleBinTask().execute(query);
        } else {
            // The visibility check keeps a blank query from reloading the list while the search
            // container is hidden.
            if (recycleBin.searchContainer.getVisibility() == View.VISIBLE) {
                recycleBin.new LoadRecycleBinTask().execute();
            }
        }
        return true;
    }
}
