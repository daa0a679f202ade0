/*
 * Tracks soft references to CacheEntry objects in one process-wide pool. Each new reference is
 * registered with the shared queue and kept in a concurrent map, so the reference object stays
 * reachable until the collector clears and enqueues it. purgeCollected then removes those
 * references from the map.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoftReferencePool {

    public static final class InstanceHolder {
        /**
         * The holder idiom creates the instance lazily, on the first getInstance call.
         */
        public static final SoftReferencePool instance = new SoftReferencePool();
    }

    public final Map<SoftReference<CacheEntry>, Boolean> entries = new ConcurrentHashMap<>();

    public final ReferenceQueue<CacheEntry> referenceQueue = new ReferenceQueue<>();

    public static SoftReferencePool getInstance() {
        return InstanceHolder.instance;
    }

    // Drops entries whose referents have been garbage collected
    public final void purgeCollected() {
        Object next;
        while (true) {
            next = this.referenceQueue.poll();
            if (next == null) {
                return;
            }
            entries.remove(next);
        }
    }

    public SoftReference<CacheEntry> createReference(CacheEntry referent) {
        SoftReference<CacheEntry> newRef = new SoftReference<>(referent, referenceQueue);
        this.entries.put(newRef, Boolean.TRUE);
        purgeCollected();
        return newRef;
    }
}
