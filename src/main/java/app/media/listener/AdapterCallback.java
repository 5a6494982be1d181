package app.media.listener;

import android.view.View;

/**
 * Video list screens: a tap on a row plays it, the row's more button opens its menu. The adapter
 * calls the onItemClick / onMoreOptionsClick names, the screens implement the other two.
 */
public interface AdapterCallback {
    void onVideoSelected(int position);

    void showVideoMenu(int position, View anchor);

    default void onItemClick(int position) {
        onVideoSelected(position);
    }

    default void onMoreOptionsClick(int position, View anchor) {
        showVideoMenu(position, anchor);
    }
}
