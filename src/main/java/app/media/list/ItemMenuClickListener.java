/*
 * Acts as both listeners: the button tap builds the popup and registers this object for its
 * choices, which then act on the adapter and position fixed at construction.
 */
package app.media.list;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.syreno.maxplayer.videoplayer.R;

/**
 * Opens the more menu on a saved video row's button; Delete removes the file and its row.
 */
public class ItemMenuClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final SavedVideosAdapter adapter;
    public final SavedVideosAdapter.SavedVideoHolder holder;
    /**
     * Bind-time index: if rows shift before the tap, deleteVideo still gets this old index.
     */
    public final int position;

    public ItemMenuClickListener(SavedVideosAdapter adapter, SavedVideosAdapter.SavedVideoHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_saved_video_more, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.savedVideoDelete) {
            adapter.deleteVideo(position);
            // True consumes the click; any other item returns false and is left unhandled.
            return true;
        }
        return false;
    }
}
