package app.media.listener;

import android.view.View;

/** Video list screens: a tap on a row plays it, the row's more button opens its menu. */
public interface AdapterCallback {
    void onVideoSelected(int position);

    void showVideoMenu(int position, View anchor);
}
