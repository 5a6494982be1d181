/*
 * Locks the player's current video on click. The dialog closes and FileUtils.lockFile is tried on
 * activity.videoFile; on success the path joins the private list and the player finishes, and on
 * failure a toast appears and the player stays open.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.media.AppPrefs;
import app.media.FileUtils;

public class LockFileClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final VideoPlayerListener player;

    public LockFileClickListener(final VideoPlayerListener player, final Dialog dialog1) {
        this.player = player;
        dialog = dialog1;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // Set before the attempt, so it is true even when locking fails.
        FileUtils.videosChanged = true;
        if (FileUtils.lockFile(player.activity.videoFile, player.activity.getApplicationContext())) {
            AppPrefs.addPrivateVideoPath(player.activity.videoFile.getPath(), player.activity);
            player.activity.finish();
        } else {
            Toast.makeText(player.activity, "Opps! Error occurred", Toast.LENGTH_SHORT).show();

        }

    }
}
