/*
 * Opens the download list screen on click, building an explicit intent from the host activity's
 * application context and starting it through that activity.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.syreno.maxplayer.videoplayer.activity.DownloadListActivity;

public class DownloadButtonListener implements View.OnClickListener {
   public final ActivityVideoFolderList activity;

    public DownloadButtonListener(ActivityVideoFolderList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.getApplicationContext(),
                DownloadListActivity.class);
        // The extra is a fixed key and value, the same on every click.
        i.putExtra("id", "ids");
        activity.startActivity(i);

    }
}
