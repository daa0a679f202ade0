/*
 * Maps each throwable to a list of throwables, keyed by weak references so entries can go once the
 * throwable is collected. Every lookup first drains the reference queue and removes the cleared
 * keys, then returns the existing list or stores a new empty one.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class SuppressedExceptionCache {

    public final ConcurrentHashMap<WeakThrowableKey, List<Throwable>> suppressedCache = new ConcurrentHashMap<>(16, 0.75F, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    public final List<Throwable> getSuppressedExceptions(Throwable exception) {
        while (true) {
            Reference<? extends Throwable> changed = referenceQueue.poll();
            if (changed == null) {
                break;
            }

            suppressedCache.remove(changed);
        }

        // The probe key is made without the queue, so it is never enqueued; only the key stored at
        // insert is registered with referenceQueue.
        WeakThrowableKey key = new WeakThrowableKey(exception, null);

        List<Throwable> result =
                suppressedCache.get(key);
        if (result != null) {

            return result;
        } else {
            List<Throwable> empty = new Vector<>(2);
            // putIfAbsent settles races: if another thread stored a list first, that list is
            // returned and the new one is dropped.
            result = suppressedCache.putIfAbsent(
                    new WeakThrowableKey(exception, referenceQueue), empty);
            return result == null ? empty : result;
        }
    }
}
