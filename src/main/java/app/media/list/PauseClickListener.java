package app.media.list;

import android.view.View;

public class PauseClickListener implements View.OnClickListener {

    public final VideoListAdapter2 adapter;
    public final VideoListAdapter2.VideoViewHolder holder;

    public PauseClickListener(VideoListAdapter2 adapter, VideoListAdapter2.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Setting paused makes the next touch show the play button instead of the pause button.
        holder.pauseButton.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.VISIBLE);
        holder.videoView.pause();
        adapter.paused = true;
    }
}
