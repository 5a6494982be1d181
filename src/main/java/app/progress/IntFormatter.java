/*
 * Shows progress as a whole number, dropping the fraction, so 42.9 displays as 42.
 */
package app.progress;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public final class IntFormatter implements CircularProgressIndicator.ProgressTextAdapter {

    @Override
    public String formatText(double progress) {
        return String.valueOf((int) progress);
    }
}
