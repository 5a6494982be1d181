/*
 * Pairs a numeric level with a debuggable flag and sends messages to the logger from
 * Utils.getController(), with a fixed first argument of 0. Shared static instances cover levels
 * zero to three, each with the flag off and on.
 */
package app.events;

import common.util.Utils;

public class LogPriority {
    public int level;
    public boolean debuggable;
    public static LogPriority LEVEL_THREE = new LogPriority(3, false);
    public static LogPriority LEVEL_THREE_ENABLED = new LogPriority(3, true);
    public static LogPriority LEVEL_TWO = new LogPriority(2, false);
    public static LogPriority LEVEL_TWO_ENABLED = new LogPriority(2, true);
    public static LogPriority LEVEL_ONE = new LogPriority(1, false);
    public static LogPriority LEVEL_ONE_ENABLED = new LogPriority(1, true);
    public static LogPriority LEVEL_ZERO = new LogPriority(0, false);
    public static LogPriority LEVEL_ZERO_ENABLED = new LogPriority(0, true);

    public LogPriority(int level, boolean debuggable) {
        this.level = level;
        this.debuggable = debuggable;
    }

    /**
     * Static form of log that calls instance.log(message); a null instance throws
     * NullPointerException.
     */
    public static void logWith(LogPriority instance, String message) {
        instance.log(message);
    }

    public final void log(String message) {
        Utils.getController().getLogger().log(0, level, message, debuggable);
    }
}
