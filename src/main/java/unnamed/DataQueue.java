/*
 * Declares a QueueItem queue supporting bulk adds, polling and an emptiness check.
 */
package unnamed;

import java.util.Collection;

public interface DataQueue {
    boolean addAll(Collection<? extends QueueItem> collection);

    QueueItem poll();

    boolean isEmpty();
}
