/*
 * Adds native library directories to a ClassLoader by editing its internal path list through
 * reflection, and checks a loader through ClassLoaderUtils. installNativeLibraries builds path
 * elements with PathElementsFetcher, while validate goes through ReflectivePathElementsMaker with
 * a zip extension. Both edits to the path list happen while holding the DatabaseProvider class
 * lock.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SplitClassLoaderInstaller implements ClassLoaderInstaller {
    public static PathMaker newReflectivePathElementsMaker() {
        return new ReflectivePathElementsMaker();
    }

    public static void installNativeLibraryPath(ClassLoader classLoader, Set<File> set, PathElementsMaker pathElementsMaker) {
        if (set.isEmpty()) {
            return;
        }
        // Only parent directories are kept, and the set drops duplicates, so several libraries in
        // one directory give a single entry.
        HashSet hashSet = new HashSet();
        Iterator<File> it = set.iterator();
        while (it.hasNext()) {
            hashSet.add(it.next().getParentFile());
        }
        Object pathList = ClassLoaderUtils.getPathList(classLoader);
        ReflectedField nativeLibraryDirectories = ReflectionUtils.findField(pathList, "nativeLibraryDirectories", List.class);
        synchronized (DatabaseProvider.class) {
            // Removes directories that are already listed from hashSet and appends the rest, so
            // later steps see only new ones; e.g. with /a listed and {/a, /b} requested, only /b
            // is added.
            ArrayList arrayList = new ArrayList((Collection) nativeLibraryDirectories.getValue());
            hashSet.removeAll(arrayList);
            arrayList.addAll(hashSet);
            nativeLibraryDirectories.setValue(arrayList);
        }
        List<IOException> arrayList2 = new ArrayList<>();
        Object[] makePathElements = pathElementsMaker.makePathElements(pathList, new ArrayList(hashSet), arrayList2);
        // Every IOException collected by makePathElements is attached as a suppressed exception to
        // one thrown error, so none is lost.
        if (!arrayList2.isEmpty()) {
            com.google.android.play.core.internal.bo boVar = new com.google.android.play.core.internal.bo("Error in makePathElements");
            int size = arrayList2.size();
            for (int i = 0; i < size; i++) {
                ThrowableUtils.addSuppressedException(boVar, arrayList2.get(i));
            }
            throw boVar;
        }
        synchronized (DatabaseProvider.class) {
            // Puts the new elements at the front of nativeLibraryPathElements.
            ReflectionUtils.findArrayField(pathList, "nativeLibraryPathElements", Object.class).prependToArray(Arrays.asList(makePathElements));
        }

    }

    public static PathElementsMaker newPathElementsFetcher() {
        return new PathElementsFetcher();
    }

    public static boolean validateClassLoader(ClassLoader classLoader, File file, File file1, boolean z) {
        return ClassLoaderUtils.validateLoader(classLoader, file, file1, z, newReflectivePathElementsMaker(), "zip", ClassLoaderUtils.getDefaultExtension());
    }

    @Override
    public final void installNativeLibraries(ClassLoader classLoader, Set<File> set) {
        installNativeLibraryPath(classLoader, set, newPathElementsFetcher());
    }

    @Override
    public final boolean validate(ClassLoader classLoader, File file, File file2, boolean z) {
        return validateClassLoader(classLoader, file, file2, z);
    }
}
