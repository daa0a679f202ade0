/*
 * Singleton CountSource whose count is always zero and whose release does nothing. Its only
 * instance is created in the static initializer.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ZeroSource implements CountSource {
    public static final int ZERO = 0;
    @NotNull
    public static final ZeroSource INSTANCE;

    @Override
    public int getCount() {
        return ZERO;
    }

    @Override
    public void release() {
    }

    static {
        ZeroSource instance = new ZeroSource();
        INSTANCE = instance;
    }
}
