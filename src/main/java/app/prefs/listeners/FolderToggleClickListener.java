/*
 * Reloads the folder list and sets the toggle icons to the video state on click, posting the work
 * through the host activity's runOnUiThread so the task start and icon changes run on its UI
 * thread.
 */
package app.prefs.listeners;

import android.view.View;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

public class FolderToggleClickListener implements View.OnClickListener{
   public final ActivityVideoFolderList folderList;

    public FolderToggleClickListener(ActivityVideoFolderList folderList) {
        this.folderList = folderList;

    }

    @Override
    public void onClick(View v) {
        folderList.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // FolderLoadTask is an inner class, so it is created through the activity
                // instance, and a fresh one is made on each click.
                folderList.new FolderLoadTask().execute();

                // set toggle icons
                folderList.iconVideo.setImageResource(R.drawable.video_ic);
                folderList.iconHome.setImageResource(R.drawable.ic_home_disable);
                folderList.iconHomeAlt.setImageResource(R.drawable.ic_home_disable_2);

            }
        });
    }
}
