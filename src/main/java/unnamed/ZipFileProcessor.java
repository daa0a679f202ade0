/*
 * Declares one operation: it gets a zip file and a set of entry descriptors and may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipFile;

public interface ZipFileProcessor {
    /** Processes a zip file. */
    void processZipEntries(ZipFile zipFile, Set<ZipEntryInfo> set) throws IOException;
}
