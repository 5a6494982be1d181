/*
 * Click handler for a folder row's options icon: at click time it passes the bind-time position
 * and the holder's current options image to the adapter listener's onFolderOptionsClick.
 */
package app.media.list;

import android.view.View;

public class FolderOptionsClickListener implements View.OnClickListener {

    public final VideoFolderAdapter adapter;
    public final int position;
    public final VideoFolderAdapter.FolderViewHolder holder;

    public FolderOptionsClickListener(VideoFolderAdapter adapter, int position, VideoFolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onFolderOptionsClick(position, holder.optionsImage);
    }
}
