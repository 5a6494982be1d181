/*
 * When a video finishes, moves the adapter's ViewPager to the page after the adapter's recorded
 * position, which PlaybackPreparedListener sets.
 */
package app.media.list;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final OnlineVideoAdapter adapter;

    public PlaybackCompletionListener(OnlineVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        adapter.viewPager.setCurrentItem(adapter.position + 1);
    }
}
