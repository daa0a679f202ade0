package unnamed;

import java.util.Collections;
import java.util.Set;

/** A one-element set, as the generated start-up task loader passes for a task's dependencies. */
public final class c72 {
    private c72() {
    }

    public static <T> Set<T> a(T element) {
        return Collections.singleton(element);
    }
}
