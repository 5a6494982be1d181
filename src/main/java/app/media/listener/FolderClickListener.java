package app.media.listener;

import android.widget.ImageView;

/** Folder rows: open the folder, or open its options menu on the row's image. */
public interface FolderClickListener {
    void onFolderClick(int position);

    void onFolderOptionsClick(int position, ImageView anchor);
}
