package app.player.menu;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Layout direction check for the seek preview's slide. */
public class LayoutUtils {

    /** true when the view is laid out right-to-left. */
    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
