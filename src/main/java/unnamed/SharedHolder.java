/*
 * Holds one eagerly created shared instance; the class declares nothing else.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class SharedHolder {
    @NotNull
    public static final SharedHolder instance = new SharedHolder();
}
