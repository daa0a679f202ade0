/*
 * Adds each reported file to the results list. If any file is reported as not completed, the
 * results flag is set to false and stays false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileCollector implements zn0 {

    public final vn0 results;

    public FileCollector(vn0 zipScanHandler) {
        this.results = zipScanHandler;
    }

    @Override
    public final void a(ao0 info, File file, boolean completed) throws IOException {
        this.results.b.add(file);
        if (!completed) {
            this.results.c.set(false);
        }
    }
}
