/*
 * Mutable box for a nullable Boolean, so null, true and false are three distinct states.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class BooleanHolder {

    @Nullable
    public Boolean value;

    @Nullable
    public final Boolean getValue() {
        return value;
    }

    public final void setValue(@Nullable Boolean value) {
        this.value = value;
    }
}
