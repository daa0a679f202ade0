/*
 * Declares one write step taking a ZipEntryInfo, a root File and a flag.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public interface FileWriter {
    void write(ZipEntryInfo dir, File root, boolean reporterBuilder) throws IOException;
}
