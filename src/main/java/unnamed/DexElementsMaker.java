/*
 * Builds an array of dex elements by calling makeDexElements on the given object through ol0.e.
 * The call passes the file list, a File, and a list that receives IOExceptions.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class DexElementsMaker implements xk0 {
    // Calls makeDexElements on the given object by reflection.
    @Override
    public final Object[] a(Object obj, ArrayList<File> arrayList, File file, ArrayList<IOException> arrayList2) {
        Class cls = Object[].class;
        // Each parameter type is paired with its argument, and the result is cast to Object[].
        return (Object[]) ol0.e(obj, "makeDexElements", cls, ArrayList.class, arrayList, File.class, file, ArrayList.class, arrayList2);
    }
}
