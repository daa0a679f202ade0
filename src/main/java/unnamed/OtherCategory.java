/*
 * Enum with a single constant, OTHER, used as a catch-all category value.
 */
package unnamed;

public enum OtherCategory {
        OTHER
}
