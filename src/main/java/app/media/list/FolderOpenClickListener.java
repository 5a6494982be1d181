/*
 * Click handler that passes the row position captured at bind time to the adapter's folder
 * listener, which it reads from the adapter at click time.
 */
package app.media.list;

import android.view.View;

public class FolderOpenClickListener implements View.OnClickListener {

    public final VideoFolderAdapter adapter;
    public final int position;

    public FolderOpenClickListener(VideoFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onFolderClick(position);
    }
}
