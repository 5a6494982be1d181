/*
 * Starts a background load of one zoom page's image when its wallpaper button is tapped, using the
 * position fixed when the page was bound.
 */
package app.media.list;

import android.view.View;

public class ImageLoadClickListener implements View.OnClickListener {

    public final ImageZoomAdapter adapter;

    public final int position;

    public ImageLoadClickListener(ImageZoomAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.new LoadImageTask().execute(new String[]{adapter.paths.get(position)});
    }
}
