package app.media.list;

import android.view.View;

/**
 * Plays the path at the position captured at bind time, not the row's current position.
 */
public class PlayClickListener2 implements View.OnClickListener {

    public final VideoListAdapter2 owner;
    public final int position;

    public PlayClickListener2(VideoListAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.new PlayVideoTask(owner.context).execute(new String[]{owner.videoPaths.get(position)});
    }
}
