package app.progress;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public final class PatternFormatter implements CircularProgressIndicator.c {

    public String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String a(double progress) {
        return String.format(this.pattern, progress);
    }

}
