/*
 * Holds one shared ConstantsFactory, created once at class load through the marker constructor,
 * which only delegates to the empty one.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ConstantsHolder {
    @NotNull
    public static final ConstantsFactory DEFAULT;

    static {
        DEFAULT = new ConstantsFactory((m51) null);
    }

    public static final class ConstantsFactory {
        public ConstantsFactory() {}

        public ConstantsFactory(m51 marker) {
            this();
        }
    }
}
