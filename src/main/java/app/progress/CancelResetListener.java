/*
 * When the progress animation is cancelled, sets the sweep angle straight to the given value,
 * truncated so 87.9 gives 87, redraws, and clears the indicator's stored animator.
 */
package app.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public class CancelResetListener extends AnimatorListenerAdapter {

    public final CircularProgressIndicator indicator;
    public final double progress;

    public CancelResetListener(CircularProgressIndicator indicator, double progress) {
        this.indicator = indicator;
        this.progress = progress;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        indicator.sweepAngle = (int) progress;
        indicator.invalidate();
        indicator.progressAnimator = null;
    }

}
