/*
 * Applies the recycle bin toolbar menu: it reloads the list, sorts the shared item list by a
 * chosen key and direction, shares the app, or opens the password screen. Each sort choice is
 * saved through AppPrefs as an order key plus an ascending flag. The ascending toggle reads that
 * saved key back to re-sort, so the strings written here and the strings compared there must stay
 * identical. After every sort, a new MediaListAdapter is built over the same list and attached to
 * the activity's list view.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityEnterPassword;
import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;

import app.media.AppPrefs;
import app.media.list.MediaListAdapter;
import app.media.listener.AdapterCallback;
import app.media.model.BucketNameComparator;
import app.media.model.DateComparator;
import app.media.model.SizeComparator;

import java.util.Collections;

public class RecycleBinMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Screen whose fields (item list, adapter, list view, grid flag, ascending flag) this listener
     * reads and replaces directly.
     */
    public final ActivityRecycleBin recycleBin;

    public RecycleBinMenuListener(ActivityRecycleBin recycleBinObj) {
        this.recycleBin = recycleBinObj;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_toolbar_refresh:
                // Reloading runs through the activity's own task; this branch changes no list,
                // adapter or preference state itself.
                recycleBin.new LoadRecycleBinTask().execute();
                break;
            case R.id.menu_toolbar_duration:
                // The order key is saved before the direction is read, so a later ascending toggle
                // re-sorts by this key. This choice sorts by the items' natural ordering rather
                // than by a comparator, so that ordering lives in the item class.
                AppPrefs.setOrderByVideoList("As Duration", recycleBin.activity);
                if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                    Collections.sort(recycleBin.videoItems);
                } else {
                    Collections.sort(recycleBin.videoItems, Collections.reverseOrder());
                }
                // The adapter is rebuilt over the same, now sorted, list with the current grid
                // flag. The activity must implement AdapterCallback, or this cast throws
                // ClassCastException.
                recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                recycleBin.videoList.setAdapter(recycleBin.adapter);
                break;
            case R.id.menu_toolbar_size:
                AppPrefs.setOrderByVideoList("_size", recycleBin.activity);
                if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                    // Descending order wraps the same comparator in Collections.reverseOrder, so
                    // each key uses one comparator for both directions.
                    Collections.sort(recycleBin.videoItems, new SizeComparator());
                } else {
                    Collections.sort(recycleBin.videoItems, Collections.reverseOrder(new SizeComparator()));
                }
                recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                recycleBin.videoList.setAdapter(recycleBin.adapter);
                break;
            case R.id.menu_toolbar_name:
                AppPrefs.setOrderByVideoList("bucket_display_name", recycleBin.activity);
                if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                    Collections.sort(recycleBin.videoItems, new BucketNameComparator());
                } else {
                    Collections.sort(recycleBin.videoItems, Collections.reverseOrder(new BucketNameComparator()));
                }
                recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                recycleBin.videoList.setAdapter(recycleBin.adapter);
                break;
            case R.id.menu_toolbar_date:
                AppPrefs.setOrderByVideoList("datetaken", recycleBin.activity);
                if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                    Collections.sort(recycleBin.videoItems, new DateComparator());
                } else {
                    Collections.sort(recycleBin.videoItems, Collections.reverseOrder(new DateComparator()));
                }
                recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                recycleBin.videoList.setAdapter(recycleBin.adapter);
                break;
            // Flips the stored direction, writes it to both the activity field and AppPrefs, then
            // re-sorts by the saved order key. For example, a saved key of "_size" with ascending
            // true becomes descending, and the list is sorted with the reversed SizeComparator.
            case R.id.menu_toolbar_ascending:
                if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                    recycleBin.ascending = false;
                } else {
                    recycleBin.ascending = true;
                }
                AppPrefs.setAscendingVideoList(recycleBin.ascending, recycleBin.activity);
                // Keys are matched ignoring case. A saved key that matches none of the four
                // branches only flips the flag and leaves the list and adapter as they are.
                if (AppPrefs.getOrderByVideoList(recycleBin.activity).equalsIgnoreCase("As Duration")) {
                    if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                        Collections.sort(recycleBin.videoItems);
                    } else {
                        Collections.sort(recycleBin.videoItems, Collections.reverseOrder());
                    }
                    recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                    recycleBin.videoList.setAdapter(recycleBin.adapter);
                } else if (AppPrefs.getOrderByVideoList(recycleBin.activity).equalsIgnoreCase("bucket_display_name")) {
                    if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                        Collections.sort(recycleBin.videoItems, new BucketNameComparator());
                    } else {
                        Collections.sort(recycleBin.videoItems, Collections.reverseOrder(new BucketNameComparator()));
                    }
                    recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                    recycleBin.videoList.setAdapter(recycleBin.adapter);
                } else if (AppPrefs.getOrderByVideoList(recycleBin.activity).equalsIgnoreCase("datetaken")) {
                    if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                        Collections.sort(recycleBin.videoItems, new DateComparator());
                    } else {
                        Collections.sort(recycleBin.videoItems, Collections.reverseOrder(new DateComparator()));
                    }
                    recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                    recycleBin.videoList.setAdapter(recycleBin.adapter);
                } else if (AppPrefs.getOrderByVideoList(recycleBin.activity).equalsIgnoreCase("_size")) {
                    if (AppPrefs.isAscendingVideoList(recycleBin.activity)) {
                        Collections.sort(recycleBin.videoItems, new SizeComparator());
                    } else {
                        Collections.sort(recycleBin.videoItems, Collections.reverseOrder(new SizeComparator()));
                    }
                    recycleBin.adapter = new MediaListAdapter(recycleBin.videoItems, recycleBin.activity, recycleBin.isGridMode, (AdapterCallback) recycleBin.activity);
                    recycleBin.videoList.setAdapter(recycleBin.adapter);
                }
                break;
            case R.id.menu_toolbar_ShareApp:
                // Sharing is delegated to a static helper on the activity class, which is passed
                // this screen.
                ActivityRecycleBin.shareAppFor(recycleBin);
                break;
            case R.id.menu_toolbar_Setting:
                // The password is reset before the password screen opens. This screen is then
                // finished, so back navigation from the password screen does not land on it.
                AppPrefs.resetPassword(recycleBin.activity);
                Intent i = new Intent(recycleBin.activity, ActivityEnterPassword.class);
                recycleBin.startActivity(i);
                recycleBin.finish();
                break;
        }
        // Every click is reported as consumed, including an id that none of the cases handle.
        return true;
    }
}
