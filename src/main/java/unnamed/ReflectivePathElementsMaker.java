/*
 * Calls the makePathElements method on the given dexPathList object through ReflectionUtils,
 * passing the file list, optimized directory and exception list with their declared parameter
 * types, and returns its Object[] result.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ReflectivePathElementsMaker implements PathElementsMaker {

    @Override
    public final Object[] makePathElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory,
            ArrayList<IOException> suppressedExceptions) {
        return ReflectionUtils.invokeMethod(dexPathList, "makePathElements", Object[].class, List.class, files, File.class, optimizedDirectory,
                List.class, suppressedExceptions);
    }
}
