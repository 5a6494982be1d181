package common.checks;

/** Argument check with a message. */
public class NullChecks {

    public static void requireNonNull(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
