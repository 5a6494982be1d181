/*
 * Runnable that, when run, calls notifyDataSetChanged on the video list adapter reached through
 * the given LoadMoreTask, so every visible row is redrawn.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

public class AdapterRefreshRunnable implements Runnable {

    public final ActivityVideoList.LoadMoreTask task;

    public AdapterRefreshRunnable(ActivityVideoList.LoadMoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.videoList.adapter.notifyDataSetChanged();
    }
}
