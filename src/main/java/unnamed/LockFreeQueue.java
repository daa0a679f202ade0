/*
 * Concurrent queue that keeps its current QueueCore segment in a volatile field and replaces it
 * only by compare-and-set. Each operation reads the current core and tries it. When that core
 * cannot serve the request, the thread tries to swing _cur to cur.next() and retries against
 * whatever is current. A failed CAS means another thread already advanced, so the loop just
 * rereads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LockFreeQueue<E extends Object> {
    /**
     * The updater finds the field by the name "_cur", so renaming that field breaks class
     * initialization.
     */
    public static final AtomicReferenceFieldUpdater curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    @NotNull
    private volatile Object _cur;

    public LockFreeQueue(boolean singleConsumer) {
        // The first segment has capacity 8.
        this._cur = new QueueCore<>(8, singleConsumer);
    }

    //添加数据队尾
    public final boolean addLast(@NotNull E element) {

        while (true) {
            QueueCore cur = (QueueCore) this._cur;
            // Result 0 means the element was added, and 2 means the queue refused it, so false is
            // returned. Result 1 means this core cannot take the element, so the loop moves on to
            // the next core.
            switch (cur.addLast(element)) {
                case 0:
                    return true;
                case 1:
                    curUpdater.compareAndSet(this, cur, cur.next());
                    break;
                case 2:
                    return false;
            }
        }
    }

    //关闭
    public final void close() {
        while (true) {
            QueueCore prev = (QueueCore) this._cur;
            // Close stops once the current core accepts the close; otherwise it advances and tries
            // again.
            if (prev.close()) {
                return;
            }
            curUpdater.compareAndSet(this, prev, prev.next());
        }
    }

    //数量
    public final int size() {
        // The count comes from the current core only.
        return ((QueueCore) this._cur).getSize();
    }

    //删除数据头
    @Nullable
    public final E removeFirstOrNull() {
        while (true) {
            QueueCore cur = (QueueCore) this._cur;
            Object result = cur.removeFirstOrNull();
            // Any value other than the frozen marker, including null, is returned to the caller.
            if (result != QueueCore.REMOVE_FROZEN) {
                return (E) result;
            }
            curUpdater.compareAndSet(this, cur, cur.next());
        }
    }

}
