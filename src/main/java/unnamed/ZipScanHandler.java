/*
 * Adapts ZipEntryProcessor to the ZipFileProcessor callback. The constructor stores a loader,
 * split-file info, an entry set and an AtomicBoolean, and processZipEntries forwards to the static
 * processEntries.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

public final class ZipScanHandler implements ZipFileProcessor {

    public ZipScanHandler(ZipEntryProcessor loader, SplitFileInfo config, Set entries, AtomicBoolean cancelled) {
        this.loader = loader;
        this.config = config;
        this.entries = entries;
        this.cancelled = cancelled;
    }

    @Override
    public final void processZipEntries(ZipFile zipFile, Set<ZipEntryInfo> entries) throws IOException {
        // Here entries is the method parameter, which hides the field of the same name. The
        // zipFile argument is not passed on, and FileCollector receives this handler.
        ZipEntryProcessor.processEntries(loader, config, entries, new FileCollector(this));
    }

    public final ZipEntryProcessor loader;
    public final SplitFileInfo config;
    public final Set entries;
    public final AtomicBoolean cancelled;
}
