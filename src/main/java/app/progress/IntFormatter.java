package app.progress;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public final class IntFormatter implements CircularProgressIndicator.c {

    @Override
    public String a(double progress) {
        return String.valueOf((int) progress);
    }
}
