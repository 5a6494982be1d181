/*
 * Turns raw sensor angles into one of four screen orientations and calls the subclass's
 * onOrientationChange only when the chosen one differs from the stored orientation field, which
 * starts at the default passed in and is updated before each call. The listener is built on the
 * application context but not enabled, so no angles arrive until orientationListener.enable() is
 * called.
 */
package app.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public abstract class OrientationHandler {


    public int orientation;
    public final OrientationEventListener orientationListener;

    public OrientationHandler(Context context, int defaultOrientation) {
        this.orientation = defaultOrientation;
        orientationListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degree) {
                if (degree == OrientationEventListener.ORIENTATION_UNKNOWN) return;

                // determine our orientation based on sensor
                if (degree <= 345 && degree >= 15) {

                    if (degree > 75 && degree < 105) {
                        if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            onOrientationChange(orientation);
                        }

                    } else if (degree > 165 && degree < 195) {
                        if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                            onOrientationChange(orientation);
                        }

                    } else if (degree > 255 && degree < 285) {
                        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            onOrientationChange(orientation);
                        }

                    }

                } else {
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        onOrientationChange(orientation);
                    }
                }
            }
        };
    }

    public abstract void onOrientationChange(int orientation);

}
