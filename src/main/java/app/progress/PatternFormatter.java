/*
 * Formats progress with a String.format pattern taking one double in the default locale, e.g.
 * "%.1f%%" turns 42.26 into 42.3%.
 */
package app.progress;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public final class PatternFormatter implements CircularProgressIndicator.ProgressTextAdapter {

    public String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String formatText(double progress) {
        return String.format(this.pattern, progress);
    }

}
