/*
 * Keeps suppressed exceptions for each throwable in its own cache instead of on the throwable
 * itself.
 */
package unnamed;

import java.util.Objects;

public final class SuppressionRecorder extends SuppressionBase {
    public final SuppressedExceptionCache suppressions = new SuppressedExceptionCache();

    @Override // unnamed.SuppressionBase
    public final void recordSuppressed(Throwable throwable, Throwable suppressed) {
        // The self check runs first, so passing null for both arguments throws
        // IllegalArgumentException, not NullPointerException.
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
        // Appends to the list the cache returns for this throwable.
        this.suppressions.getSuppressedExceptions(throwable).add(suppressed);
    }
}
