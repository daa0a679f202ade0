/*
 * Enumerates six attributes, each pairing a lowercase key string with a fixed index from 1 to 6 in
 * declaration order.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public enum AttributeType2 {
    STRENGTH("strength", 1),
    LEARNING("learning", 2),
    CHARM("charm", 3),
    ENDURANCE("endurance", 4),
    VITALITY("vitality", 5),
    CREATIVE("creative", 6);

    private final String attr;
    private final int index;

    AttributeType2(String attr, int index) {
        this.attr = attr;
        this.index = index;
    }

    @NotNull
    public final String getAttr() {
        return attr;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Builds a fresh array on every call, so a caller may reorder or overwrite it without
     * affecting other callers.
     */
    public static final AttributeType2[] allAttributes() {
        AttributeType2[] types = {STRENGTH, LEARNING, CHARM, ENDURANCE, VITALITY, CREATIVE};
        return types;
    }
}
