/*
 * Returns the AttributeType2 constant whose getAttr() equals the given string, scanning values()
 * in declaration order, or null when none matches.
 */
package unnamed;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttributeLookup {
    @Nullable
    public static final AttributeType2 findByAttr(@NotNull String attr) {
        AttributeType2[] types = AttributeType2.values();
        for (int i = 0; i < types.length; i++) {
            AttributeType2 type = types[i];
            if (Objects.equals(type.getAttr(), attr)) {
                return type;
            }
        }
        return null;
    }
}
