/*
 * Handles the video list toolbar's popup menu: opening settings, reloading, choosing a sort key,
 * flipping the sort direction and sharing the app. Each sort choice saves its key with
 * AppPrefs.setOrderByVideoList and sorts activity.modelVideos in place, reversing the order when
 * AppPrefs reports descending. It then builds a new MediaListAdapter and sets it on the
 * RecyclerView. The direction toggle reads the saved key back and reapplies the matching sort, so
 * the stored preferences and the shown order stay in step.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivitySettings;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

import app.media.AppPrefs;
import app.media.listener.AdapterCallback;
import app.media.list.MediaListAdapter;
import app.media.model.BucketNameComparator;
import app.media.model.DateComparator;
import app.media.model.SizeComparator;

import java.util.Collections;

public class VideoListToolbarMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The list activity whose public fields modelVideos, adapter, recyclerView, isGridView,
     * ascending and title are read or replaced by the branches below.
     */
    public final ActivityVideoList activity;

    public VideoListToolbarMenuListener(ActivityVideoList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_toolbar_Setting: {
                // The activity's own activity field serves as the Context here and as the adapter
                // callback in the sort branches.
                Intent intents = new Intent(this.activity.activity, ActivitySettings.class);
                this.activity.startActivity(intents);
                break;
            }

            case R.id.menu_toolbar_refresh: {
                // A title of exactly "All Videos", compared case-sensitively, selects
                // LoadAllVideosTask; any other title selects LoadVideosTask.
                if (this.activity.title.equals("All Videos")) {
                    this.activity.new LoadAllVideosTask().execute(new Void[]{});
                } else {
                    this.activity.new LoadVideosTask().execute(new Void[]{});
                }
                break;
            }

            case R.id.menu_toolbar_name: {
                // The key is saved before sorting, so a later direction toggle re-sorts by this
                // key.
                AppPrefs.setOrderByVideoList("bucket_display_name", this.activity.activity);
                if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                    // The shared list is sorted in place, and a new adapter is then built and set
                    // instead of calling notifyDataSetChanged on the old one.
                    Collections.sort(this.activity.modelVideos, new BucketNameComparator());
                } else {
                    Collections.sort(this.activity.modelVideos, Collections.reverseOrder(new BucketNameComparator()));
                }
                // The cast requires the activity field to implement AdapterCallback; otherwise it
                // throws ClassCastException.
                this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                this.activity.recyclerView.setAdapter(this.activity.adapter);
                break;
            }

            case R.id.menu_toolbar_date: {
                AppPrefs.setOrderByVideoList("datetaken", this.activity.activity);
                if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                    Collections.sort(this.activity.modelVideos, new DateComparator());
                } else {
                    Collections.sort(activity.modelVideos, Collections.reverseOrder(new DateComparator()));
                }
                this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                this.activity.recyclerView.setAdapter(this.activity.adapter);
                break;
            }

            case R.id.menu_toolbar_size: {
                AppPrefs.setOrderByVideoList("_size", this.activity.activity);
                if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                    Collections.sort(this.activity.modelVideos, new SizeComparator());
                } else {
                    Collections.sort(this.activity.modelVideos, Collections.reverseOrder(new SizeComparator()));
                }
                this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                this.activity.recyclerView.setAdapter(this.activity.adapter);
                break;
            }

            case R.id.menu_toolbar_duration: {
                // This key sorts by the elements' natural ordering (Comparable) rather than by a
                // comparator, and Collections.reverseOrder() gives the descending case.
                AppPrefs.setOrderByVideoList("As Duration", this.activity.activity);
                if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                    Collections.sort(this.activity.modelVideos);
                    this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                } else {
                    Collections.sort(this.activity.modelVideos, Collections.reverseOrder());
                    this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                }
                break;
            }

            case R.id.menu_toolbar_ascending: {
                // The direction flips from the saved preference, not from the ascending field: a
                // saved true sets false, a saved false sets true, and the result is written back.
                if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                    this.activity.ascending = false;
                } else {
                    this.activity.ascending = true;
                }
                AppPrefs.setAscendingVideoList(this.activity.ascending, this.activity.activity);

                // Keys are compared ignoring case; a saved key other than these four leaves the
                // list and adapter unchanged, though the direction has still flipped.
                if (AppPrefs.getOrderByVideoList(this.activity.activity).equalsIgnoreCase("As Duration")) {
                    // This reads the value just written: with a saved key of _size and ascending
                    // previously true, the list ends in the reverse of SizeComparator's order.
                    if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                        Collections.sort(this.activity.modelVideos);
                    } else {
                        Collections.sort(this.activity.modelVideos, Collections.reverseOrder());
                    }
                    this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                } else if (AppPrefs.getOrderByVideoList(this.activity.activity).equalsIgnoreCase("bucket_display_name")) {
                    if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                        Collections.sort(this.activity.modelVideos, new BucketNameComparator());
                    } else {
                        Collections.sort(activity.modelVideos, Collections.reverseOrder(new BucketNameComparator()));
                    }
                    this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                } else if (AppPrefs.getOrderByVideoList(this.activity.activity).equalsIgnoreCase("datetaken")) {
                    if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                        Collections.sort(this.activity.modelVideos, new DateComparator());
                    } else {
                        Collections.sort(this.activity.modelVideos, Collections.reverseOrder(new DateComparator()));
                    }
                    this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                } else if (AppPrefs.getOrderByVideoList(this.activity.activity).equalsIgnoreCase("_size")) {
                    if (AppPrefs.isAscendingVideoList(this.activity.activity)) {
                        Collections.sort(this.activity.modelVideos, new SizeComparator());
                    } else {
                        Collections.sort(this.activity.modelVideos, Collections.reverseOrder(new SizeComparator()));
                    }
                    this.activity.adapter = new MediaListAdapter(this.activity.modelVideos, this.activity.activity, this.activity.isGridView, (AdapterCallback) this.activity.activity);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                }
                break;
            }

            case R.id.menu_toolbar_ShareApp:
                // Sharing is left entirely to the activity's shareApp.
                this.activity.shareApp();
                break;
        }
        // The click is always reported as handled, including ids not listed above.
        return true;
    }
}
