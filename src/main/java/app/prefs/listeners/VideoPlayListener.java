/*
 * Opens the player once an ad closes, passing the tapped video's path, the screen's initial title
 * as the folder, and the tapped index.
 */
package app.prefs.listeners;

import android.content.Intent;

import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

import app.ads.AdUnitIds;

public class VideoPlayListener implements AdUnitIds.AdCompletionCallback {
    public final ActivityVideoList videoList;

    public VideoPlayListener(ActivityVideoList videoListObj) {
        this.videoList = videoListObj;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(videoList.activity, ActivityTextureVideoView.class);
        // clickedPosition is read when the ad closes, so it must still index shownVideos() at that
        // moment.
        intent.putExtra("vid", videoList.shownVideos().get(videoList.clickedPosition).path);
        intent.putExtra("Folder", videoList.initialTitle);
        intent.putExtra("VideoPosition", videoList.clickedPosition);
        videoList.startActivity(intent);
    }
}
