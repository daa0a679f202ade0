/*
 * Enumerates two sizing modes; the constants carry no data.
 */
package unnamed;

public enum LayoutSize {
    MATCH_PARENT,
    WRAP_CONTENT;

    LayoutSize() {
    }
}
