package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The empty set the generated start-up task loader passes for a task without dependencies; also the
 * marker type of DegreeDescActivity.Launcher's default-argument constructor.
 */
public final class d72 {
    private d72() {
    }

    public static <T> Set<T> b() {
        return Collections.emptySet();
    }
}
