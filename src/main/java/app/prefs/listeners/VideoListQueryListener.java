/*
 * Routes search text on the video list screen. Non-blank text runs SearchTask with the untrimmed
 * query. Blank text, while the search container is visible, reloads either all videos or the
 * folder's videos, depending on whether the title is "All Videos".
 */
package app.prefs.listeners;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

public class VideoListQueryListener implements SearchView.OnQueryTextListener {

    public final ActivityVideoList videoList;

    public VideoListQueryListener(ActivityVideoList videoListObj) {
        videoList = videoListObj;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Blank means empty after trimming, so spaces alone take the reload path.
        if (!query.trim().isEmpty()){
            videoList.new SearchTask().execute(query);
        } else {
            if (videoList.searchContainer.getVisibility() == View.VISIBLE){
                if (videoList.title.equals("All Videos")){
                    videoList.new LoadAllVideosTask().execute();
                }else {
                    videoList.new LoadVideosTask().execute();
                }
            }
        }
        return true;
    }
}
