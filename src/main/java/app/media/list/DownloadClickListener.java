package app.media.list;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {

    public final OnlineVideoAdapter adapter;
    public final int position;

    public DownloadClickListener(OnlineVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Each click starts a separate DownloadVideoTask for the path at the captured position.
        adapter.new DownloadVideoTask(adapter.context).execute(adapter.videoPaths.get(position));
    }
}
