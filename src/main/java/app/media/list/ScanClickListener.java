package app.media.list;

import android.view.View;

public class ScanClickListener implements View.OnClickListener {

    public final OnlineVideoAdapter player;
    public final int position;

    public ScanClickListener(OnlineVideoAdapter player, int position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Each click starts a separate DownloadVideoTask for the path at the captured position.
        player.new DownloadVideoTask(player.context).execute(player.videoPaths.get(position));
    }
}
