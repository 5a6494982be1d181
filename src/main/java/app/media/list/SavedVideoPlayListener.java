/*
 * Opens the video player activity for a saved video when its row is tapped.
 */
package app.media.list;

import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.VideoPlayerActivity;

import app.util.AppUtils;

public class SavedVideoPlayListener implements View.OnClickListener {
    public final SavedVideosAdapter adapter;
    public final int position;

    public SavedVideoPlayListener(SavedVideosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The path is read from the adapter's list at click time, using the position captured at
        // bind time, and is passed as the vid extra.
        Intent intent2 = new Intent(adapter.context, VideoPlayerActivity.class);
        intent2.putExtra("vid", AppUtils.newBuilder("").append(adapter.videoPaths.get(position)).toString());
        adapter.context.startActivity(intent2);
    }
}
