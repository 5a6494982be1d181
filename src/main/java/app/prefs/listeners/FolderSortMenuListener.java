/*
 * Applies the folder sort menu. Name, date and size store a MediaStore column name as the order
 * key through AppPrefs and rebuild the list with a new FolderLoadTask. "Number" is not a column:
 * it sorts the static videoFolders list in memory by its elements' natural ordering and sets a new
 * VideoFolderAdapter. The ascending item flips the stored direction, then reapplies the current
 * order in one of those two ways. Both adapter paths cast the hosting activity to
 * FolderClickListener, so it must implement that interface.
 */
package app.prefs.listeners;

import android.content.Context;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

import app.media.AppPrefs;
import app.media.listener.FolderClickListener;
import app.media.list.VideoFolderAdapter;

import java.util.Collections;

public class FolderSortMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final ActivityVideoFolderList activity;

    public FolderSortMenuListener(ActivityVideoFolderList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.sortByName:
                AppPrefs.setOrderBy(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, activity.activity);
                activity.new FolderLoadTask().execute();
                break;
            case R.id.sortByDate:
                AppPrefs.setOrderBy(MediaStore.Video.Media.DATE_TAKEN, activity.activity);
                activity.new FolderLoadTask().execute();

                break;
            case R.id.sortByNumber:
                // Only the "Number" order is applied in memory. Collections.sort uses the
                // elements' compareTo, reversed for descending, and a fresh adapter is set so the
                // RecyclerView shows the new order.
                AppPrefs.setOrderBy("Number", activity.activity);
                if (AppPrefs.isAscending(activity.activity)) {
                    Collections.sort(ActivityVideoFolderList.videoFolders);
                    activity.folderRecyclerView.setAdapter(new VideoFolderAdapter(ActivityVideoFolderList.videoFolders, activity.activity, (FolderClickListener) activity.activity));
                } else {
                    Collections.sort(ActivityVideoFolderList.videoFolders, Collections.reverseOrder());
                    activity.folderRecyclerView.setAdapter(new VideoFolderAdapter(ActivityVideoFolderList.videoFolders, activity.activity, (FolderClickListener) activity.activity));

                }
                break;


            case R.id.sortBySize:
                AppPrefs.setOrderBy(MediaStore.Video.Media.SIZE, activity.activity);
                activity.new FolderLoadTask().execute();
                break;

            case R.id.ascending:
                // The new direction is the opposite of the stored one, e.g. stored true makes the
                // activity field false.
                if (AppPrefs.isAscending(activity.activity)) {
                    activity.isAscending = false;
                } else {
                    activity.isAscending = true;
                }

                boolean isAscending = activity.isAscending;
                // Replaces the shared AppPrefs.prefs instance and writes the flag under
                // "isAscending" in the "PlayerPrefernces" file.
                AppPrefs.prefs = activity.activity.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
                AppPrefs.prefs.edit().putBoolean("isAscending", isAscending).apply();

                // The order key is compared case-insensitively. Any key other than "Number" is
                // reordered by reloading through FolderLoadTask instead of sorting in memory.
                if (AppPrefs.getOrderBy(activity.activity).equalsIgnoreCase("Number")) {
                    if (AppPrefs.isAscending(activity.activity)) {
                        Collections.sort(ActivityVideoFolderList.videoFolders);
                        activity.folderRecyclerView.setAdapter(new VideoFolderAdapter(ActivityVideoFolderList.videoFolders, activity.activity, (FolderClickListener) activity.activity));
                    } else {
                        Collections.sort(ActivityVideoFolderList.videoFolders, Collections.reverseOrder());
                        activity.folderRecyclerView.setAdapter(new VideoFolderAdapter(ActivityVideoFolderList.videoFolders, activity.activity, (FolderClickListener) activity.activity));

                    }

                } else {
                    activity.new FolderLoadTask().execute();

                }
                break;
        }
        return true;
    }
}
