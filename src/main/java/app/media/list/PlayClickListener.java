package app.media.list;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {

    public final VideoListAdapter2 adapter;
    public final VideoListAdapter2.VideoViewHolder holder;

    public PlayClickListener(VideoListAdapter2 adapter, VideoListAdapter2.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Clearing paused makes the next touch show the pause button instead of the play button.
        holder.pauseButton.setVisibility(View.VISIBLE);
        holder.playButton.setVisibility(View.GONE);
        holder.videoView.start();
        adapter.paused = false;
    }
}
