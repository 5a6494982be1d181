package common.util;

import android.util.Log;

/** Argument checks and the app-wide logger that LogPriority writes to. */
public class Utils {
    public static final Controller controller = new Controller();

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static Controller getController() {
        return controller;
    }

    /** Holds the shared logger. */
    public static class Controller {
        public final Logger logger = new Logger();

        public Logger getLogger() {
            return logger;
        }
    }

    /** Writes to logcat; levels 0 to 3 are debug, info, warn and error. */
    public static class Logger {
        public static final String TAG = "VideoPlayer";

        public void log(int source, int level, String message, boolean debuggable) {
            Log.println(Log.DEBUG + level, TAG, message);
        }
    }
}
