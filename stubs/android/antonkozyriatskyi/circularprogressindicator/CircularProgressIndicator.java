// Stand-in for the CircularProgressIndicator library (antonkozyriatskyi), which no registry here
// serves. Only the members app/progress uses.
package antonkozyriatskyi.circularprogressindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {
    // sweep angle of the progress arc
    public int sweepAngle;
    // running progress animation, null when idle
    public ValueAnimator progressAnimator;

    public CircularProgressIndicator(Context context) {
        super(context);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Progress text adapter: the text shown for a progress value. */
    public interface ProgressTextAdapter {
        String formatText(double progress);
    }
}
