/*
 * Handles the toolbar popup menu of the private video screen: refresh, sort key and direction,
 * password reset and sharing the app. Sorting stores the order key and ascending flag through
 * AppPrefs and sorts activity.videoList in place, using the comparator chosen by the key or
 * natural ordering for "As Duration". It then builds a new MediaListAdapter and sets it on the
 * recycler view. Each rebuild casts activity.activity to AdapterCallback, so that object must
 * implement it.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityEnterPassword;
import com.syreno.maxplayer.videoplayer.activity.ActivityPrivateVideos;

import app.media.AppPrefs;
import app.media.listener.AdapterCallback;
import app.media.list.MediaListAdapter;
import app.media.model.BucketNameComparator;
import app.media.model.DateComparator;
import app.media.model.SizeComparator;

import java.util.Collections;

public class PrivateVideosMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivityPrivateVideos activity;

    public PrivateVideosMenuListener(ActivityPrivateVideos activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_toolbar_refresh: {
                // A new RefreshTask is created through the activity instance on each click.
                activity.new RefreshTask().execute();
            }
            break;
            case R.id.menu_toolbar_ascending: {
                // Flips the stored direction: a stored ascending value gives false and a
                // descending one gives true, and the result is then saved.
                if (AppPrefs.isAscendingVideoList(activity.activity))
                    activity.ascending = false;
                else
                    activity.ascending = true;

                // Saved before the checks below, so each isAscendingVideoList call in this branch
                // already reads the new direction.
                AppPrefs.setAscendingVideoList(activity.ascending, activity.activity);

                // The stored key picks the comparator, compared case-insensitively; the strings
                // must match those written by the key cases below. An unknown key leaves the list
                // and adapter as they were, with only the flag flipped.
                if (AppPrefs.getOrderByVideoList(activity.activity).equalsIgnoreCase("As Duration")) {
                    if (AppPrefs.isAscendingVideoList(activity.activity)) {
                        // With no comparator, Collections.sort uses the elements' own compareTo,
                        // so the list's element type defines this order.
                        Collections.sort(activity.videoList);
                    } else {
                        // Collections.reverseOrder() with no argument reverses that natural
                        // ordering for the descending case.
                        Collections.sort(activity.videoList, Collections.reverseOrder());
                    }

                    // A new adapter over the re-sorted list is set on the recycler view, so the
                    // rows redraw in the new order; the current isGridMode value is passed along.
                    activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                    activity.recyclerView.setAdapter(activity.adapter);
                } else if (AppPrefs.getOrderByVideoList(activity.activity).equalsIgnoreCase("bucket_display_name")) {
                    if (AppPrefs.isAscendingVideoList(activity.activity)) {
                        Collections.sort(activity.videoList, new BucketNameComparator());
                    } else {
                        // reverseOrder(comparator) gives the opposite of that comparator's order,
                        // so descending needs no separate comparator class.
                        Collections.sort(activity.videoList, Collections.reverseOrder(new BucketNameComparator()));
                    }

                    activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                    activity.recyclerView.setAdapter(activity.adapter);
                } else if (AppPrefs.getOrderByVideoList(activity.activity).equalsIgnoreCase("datetaken")) {
                    if (AppPrefs.isAscendingVideoList(activity.activity)) {
                        Collections.sort(activity.videoList, new DateComparator());
                    } else {
                        Collections.sort(activity.videoList, Collections.reverseOrder(new DateComparator()));
                    }

                    activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                    activity.recyclerView.setAdapter(activity.adapter);
                } else if (AppPrefs.getOrderByVideoList(activity.activity).equalsIgnoreCase("_size")) {
                    if (AppPrefs.isAscendingVideoList(activity.activity)) {
                        Collections.sort(activity.videoList, new SizeComparator());
                    } else {
                        Collections.sort(activity.videoList, Collections.reverseOrder(new SizeComparator()));
                    }

                    activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                    activity.recyclerView.setAdapter(activity.adapter);
                }
            }
            break;
            case R.id.menu_toolbar_name: {
                // Picking a key saves it first and keeps the saved direction; for example, a
                // descending list re-sorted by name stays descending.
                AppPrefs.setOrderByVideoList("bucket_display_name",activity.activity);

                if (AppPrefs.isAscendingVideoList(activity.activity)) {
                    Collections.sort(activity.videoList, new BucketNameComparator());
                } else {
                    Collections.sort(activity.videoList, Collections.reverseOrder(new BucketNameComparator()));
                }

                activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            break;
            case R.id.menu_toolbar_duration: {
                // Saves the same "As Duration" string that the direction toggle compares against.
                AppPrefs.setOrderByVideoList("As Duration",activity.activity);

                if (AppPrefs.isAscendingVideoList(activity.activity)) {
                    Collections.sort(activity.videoList);
                } else {
                    Collections.sort(activity.videoList, Collections.reverseOrder());
                }

                activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            break;
            case R.id.menu_toolbar_date: {
                // Saves "datetaken", the key the toggle matches to DateComparator.
                AppPrefs.setOrderByVideoList("datetaken",activity.activity);

                if (AppPrefs.isAscendingVideoList(activity.activity)) {
                    Collections.sort(activity.videoList, new DateComparator());
                } else {
                    Collections.sort(activity.videoList, Collections.reverseOrder(new DateComparator()));
                }

                activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            break;
            case R.id.menu_toolbar_size: {
                // Saves "_size", the key the toggle matches to SizeComparator.
                AppPrefs.setOrderByVideoList("_size",activity.activity);

                if (AppPrefs.isAscendingVideoList(activity.activity)) {
                    Collections.sort(activity.videoList, new SizeComparator());
                } else {
                    Collections.sort(activity.videoList, Collections.reverseOrder(new SizeComparator()));
                }

                activity.adapter = new MediaListAdapter(activity.videoList, activity.activity, activity.isGridMode, (AdapterCallback) activity.activity);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            break;
            case R.id.menu_toolbar_Setting:
                // Clears the saved password, opens the password entry screen, and finishes this
                // activity so it is not left on the back stack.
                AppPrefs.resetPassword(activity.activity);
                Intent intent = new Intent(activity.activity,ActivityEnterPassword.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.menu_toolbar_ShareApp:
                // shareApp is a static method on ActivityPrivateVideos and is given this
                // listener's activity.
                ActivityPrivateVideos.shareApp(activity);
                break;
            // Ids matched by no case do nothing and still return true.
            default:
                break;
        }

        return true;
    }
}
