package unnamed;

import java.util.Locale;

/** Number formats of the timers' notifications. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /** At least two digits: 5 gives "05", 62 gives "62". */
    public static String padTwoDigits(long value) {
        return String.format(Locale.ROOT, "%02d", value);
    }
}
