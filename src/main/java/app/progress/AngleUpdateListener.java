/*
 * On every animation frame, copies the animator's value named angle into the indicator's sweep
 * angle and redraws; that value must be a boxed Integer, or the cast throws.
 */
package app.progress;

import android.animation.ValueAnimator;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public class AngleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressIndicator indicator;

    public AngleUpdateListener(CircularProgressIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        indicator.sweepAngle = (int) animation.getAnimatedValue("angle");
        indicator.invalidate();
    }

}
