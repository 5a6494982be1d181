package app.media;

/** Runs once when the app-open ad step is over (shown, failed or skipped). */
public interface AppOpenAdCallback {
    void onComplete();
}
