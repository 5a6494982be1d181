package app.media.list;

import android.view.View;

/**
 * Shares the video at the bind-time position, not the row's current one.
 */
public class ShareClickListener implements View.OnClickListener {

    public final OnlineVideoAdapter owner;
    public final int position;

    public ShareClickListener(OnlineVideoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.new ShareVideoTask(owner.context).execute(new String[]{owner.videoPaths.get(position)});
    }
}
