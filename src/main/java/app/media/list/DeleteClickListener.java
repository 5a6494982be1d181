package app.media.list;

import android.view.View;

/**
 * Deletes the path at the position captured at bind time, not the row's current position.
 */
public class DeleteClickListener implements View.OnClickListener {

    public final VideoListAdapter2 owner;
    public final int position;

    public DeleteClickListener(VideoListAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.new DeleteVideoTask(owner.context).execute(new String[]{owner.videoPaths.get(position)});
    }
}
