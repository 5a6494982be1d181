/*
 * On each touch of a video row, shows whichever of the pause or play control fits the adapter's
 * shared paused flag, then posts a task that hides both.
 */
package app.media.list;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class ControlsTouchListener implements View.OnTouchListener {

    public final OnlineVideoAdapter adapter;
    public final OnlineVideoAdapter.VideoViewHolder holder;

    public ControlsTouchListener(OnlineVideoAdapter adapter, OnlineVideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // paused is written by the play, pause and prepared listeners; here it only decides which
        // control to offer.
        if (!adapter.paused) {
            holder.pauseButton.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
        } else {
            holder.pauseButton.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }

        // hide both controls again after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.pauseButton.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
            }
        }, 3000);

        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
