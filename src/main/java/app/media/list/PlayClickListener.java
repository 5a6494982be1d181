/*
 * Starts the holder's VideoView, shows pause in place of play, and clears the adapter's paused
 * flag so the next touch offers the pause control.
 */
package app.media.list;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {

    public final OnlineVideoAdapter adapter;
    public final OnlineVideoAdapter.VideoViewHolder holder;

    public PlayClickListener(OnlineVideoAdapter adapter, OnlineVideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.pauseButton.setVisibility(View.VISIBLE);
        holder.playButton.setVisibility(View.GONE);
        holder.videoView.start();
        adapter.paused = false;
    }
}
