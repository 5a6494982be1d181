package app.player.menu;

import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;

/** Helpers of the screenshot preview. */
public class PlayerUtils {

    /** Two aspect ratios count as the same when they differ by less than a rounding error. */
    public static boolean ratiosMatch(float a, float b) {
        return Math.abs(a - b) < 0.001f;
    }

    /**
     * Lets the transition run on what changes inside root except the given views, so the
     * views that appear (the preview added next) are animated and the excluded ones stay put.
     */
    public static void prepareTransition(Transition transition, ViewGroup root, View[] excluded) {
        for (View view : excluded) {
            transition.excludeTarget(view, true);
        }
    }
}
