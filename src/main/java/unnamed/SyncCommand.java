/*
 * Changes a FileStore at the three ProgressCallback points. onStart appends items and pendingItems
 * to the store's two lists and sets its time range to the single instant time. onProgress forwards
 * the value, and onDismiss undoes the change unless committed is set. All mutable state lives in
 * the store.
 */
package unnamed;

import java.util.List;

public final class SyncCommand implements ProgressCallback {

    public final FileStore store;
    public final List items;
    public final List pendingItems;
    public final long time;
    // When set, the store is not rolled back on dismiss
    public final boolean committed;
    public final List previousItems;

    public SyncCommand(FileStore fileStore, List items, List pendingItems, long time, boolean committed, List previousItems) {
        this.store = fileStore;
        this.items = items;
        this.pendingItems = pendingItems;
        this.time = time;
        this.committed = committed;
        this.previousItems = previousItems;
    }

    @Override
    public final void onStart() {
        // addAll appends without checking for existing entries, so a second onStart call would add
        // the same entries again.
        FileStore.itemsOf(this.store).addAll(this.items);
        FileStore.pendingItemsOf(this.store).addAll(this.pendingItems);
        // Start and end both get time, so a time of 1000 gives the range 1000 to 1000.
        FileStore.setTimeRange(this.store, this.time, this.time);
    }

    @Override
    public final void onProgress(int progress) {
        FileStore.setProgress(this.store, progress);
    }

    @Override
    public final void onDismiss() {
        if (!this.committed) {
            // Receives previousItems along with the exact items, pendingItems and time that
            // onStart applied, so the store can restore its earlier contents.
            FileStore.rollback(this.store, this.previousItems, this.items, this.pendingItems, this.time);
        }
    }
}
