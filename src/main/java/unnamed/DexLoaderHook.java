/*
 * Implements DexCallback by passing both callbacks unchanged to static helpers in
 * SplitClassLoaderInstaller.
 */
package unnamed;

import java.io.File;
import java.util.Set;

public final class DexLoaderHook implements DexCallback {
    @Override
    public final void installDexFiles(final ClassLoader loader, final Set<File> dexFiles) {
        // A new path-elements maker is created for every install call.
        SplitClassLoaderInstaller.installNativeLibraryPath(loader, dexFiles, SplitClassLoaderInstaller.createPathElementsMaker());
    }

    @Override
    public final boolean replaceDexFile(final ClassLoader loader, final File name, final File fullname, final boolean initial) {
        return SplitClassLoaderInstaller.isLoaderValid(loader, name, fullname, initial);
    }
}
