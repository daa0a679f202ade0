/*
 * Calls a method named makePathElements on the given object by reflection and returns its Object
 * array.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class PathElementsFetcher implements PathFetcher {
    @Override // unnamed.PathFetcher
    public final Object[] makePathElements(Object pathList, List<File> list, List<IOException> list2) {
        // The arguments are given as type and value pairs, with null passed for the File
        // parameter.
        return ReflectionUtils.invoke(pathList, "makePathElements", Object[].class, List.class, list, File.class, null, List.class, list2);
    }
}
