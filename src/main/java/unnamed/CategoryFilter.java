/*
 * Two filter choices, each with a fixed id: ALL is -1 and DEFAULT is 0.
 */
package unnamed;

public enum CategoryFilter {
    ALL(-1),
    DEFAULT(0);

    private final long id;

    CategoryFilter(long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }
}
