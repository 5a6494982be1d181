/*
 * Keeps the picture-in-picture controls of the video activity in step with playback. On state
 * updates it rebuilds the window actions; when a video starts it sets the playing actions and
 * restarts the progress ticker. Both callbacks do nothing below Android 8.0 (API 26) or outside
 * picture-in-picture mode.
 */
package app.prefs.listeners;

import android.os.Build;

import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;
import com.syreno.maxplayer.videoplayer.myplayer.AbsTextureVideoView;

public class PipModeListener implements AbsTextureVideoView.PipActionListener {

    public final ActivityTextureVideoView activity;

    public PipModeListener(ActivityTextureVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void updatePipActions() {
        // Type 9 is chosen only when playback has completed and no play request is pending; every
        // other state gives 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode()) {
            int controlType;
            // A pending play request selects type 13 even when playback has completed.
            if (activity.videoView.getPlaybackState() != AbsTextureVideoView.STATE_COMPLETED
                    || activity.videoView.isPlayRequested()) {
                controlType = 13;
            } else {
                controlType = 9;
            }
            activity.buildPipActions(controlType);
        }
    }

    @Override
    public void onVideoStarted() {
        // While playing the window offers rewind, pause and fast forward, and the ticker runs
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode()) {
            ActivityTextureVideoView.updatePipActions(activity, 2 | 4 | 8);
            ActivityTextureVideoView.ProgressTicker ticker = ActivityTextureVideoView.getProgressTicker(activity);
            // The ticker may be absent, so it is started only when one exists.
            if (ticker != null) {
                ticker.startProgressUpdates();
            }
        }
    }
}
