/*
 * Adapter that feeds zip-file callbacks into a shared set. For each zip file it receives, it asks
 * ZipEntryProcessor.collectEntries for the matching entries and adds them to collectedEntries.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipFile;

public final class ZipEntryHandler implements ZipFileProcessor {
    public final ZipEntryProcessor owner;
    public final Set collectedEntries;
    public final SplitFileInfo cache;

    public ZipEntryHandler(ZipEntryProcessor owner, Set collectedEntries, SplitFileInfo cache) {
        this.owner = owner;
        this.collectedEntries = collectedEntries;
        this.cache = cache;
    }

    @Override
    public final void processZipEntries(ZipFile zipFile, Set<ZipEntryInfo> entries) throws IOException {
        // addAll merges into the set given at construction, so entries from several zip files
        // accumulate and duplicates collapse.
        this.collectedEntries.addAll(ZipEntryProcessor.collectEntries(this.owner, entries, this.cache, zipFile));
    }
}
