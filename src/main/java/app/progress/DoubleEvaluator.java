/*
 * Interpolates linearly between two boxed Doubles for a ValueAnimator: fraction 0.25 from 0.0 to
 * 80.0 gives 20.0. Other value types make the casts throw.
 */
package app.progress;

import android.animation.TypeEvaluator;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public class DoubleEvaluator implements TypeEvaluator {

    public DoubleEvaluator(CircularProgressIndicator circularProgressIndicator) {
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        double start = (double) startValue;
        double end = (double) endValue;
        return start + fraction * (end - start);
    }

}
