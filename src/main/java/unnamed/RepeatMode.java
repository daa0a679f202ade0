/*
 * Repeat options mapped to int codes that are not ordinals; for example, WEEKLY gives 7 and
 * MONTHLY gives -4. allModes returns a fresh array in declaration order.
 */
package unnamed;

public enum RepeatMode {
    DAILY(1),
    UNLIMITED(-1),
    NOT_REPEAT(0),
    MONTHLY(-4),
    WEEKLY(7),
    YEARLY(-5),
    EBBINGHAUS(-3);

    private final int value;

    RepeatMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final RepeatMode[] allModes() {
        RepeatMode[] modes = {DAILY, UNLIMITED, NOT_REPEAT, MONTHLY, WEEKLY, YEARLY, EBBINGHAUS};
        return modes;
    }
}
