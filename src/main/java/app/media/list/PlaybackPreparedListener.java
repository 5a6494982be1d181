/*
 * Once a row's video is ready, clears the shared paused flag, starts playback, stops the row's
 * loading indicator, and records the row's position for PlaybackCompletionListener to advance
 * from.
 */
package app.media.list;

import android.media.MediaPlayer;

public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    public final OnlineVideoAdapter adapter;
    public final OnlineVideoAdapter.VideoViewHolder holder;
    public final int position;

    public PlaybackPreparedListener(OnlineVideoAdapter adapter, OnlineVideoAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        adapter.paused = false;
        mediaPlayer.start();
        holder.loadingView.stop();
        adapter.position = position;
    }
}
