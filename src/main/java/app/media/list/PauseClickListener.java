/*
 * Pauses the holder's VideoView, swaps the visible control from pause to play, and sets the
 * adapter's paused flag that ControlsTouchListener reads on the next touch.
 */
package app.media.list;

import android.view.View;

public class PauseClickListener implements View.OnClickListener {

    public final OnlineVideoAdapter adapter;
    public final OnlineVideoAdapter.VideoViewHolder holder;

    public PauseClickListener(OnlineVideoAdapter adapter, OnlineVideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.pauseButton.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.VISIBLE);
        holder.videoView.pause();
        adapter.paused = true;
    }
}
