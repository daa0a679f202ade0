/*
 * Adapts DexCallback by delegating both operations to static SplitClassLoaderInstaller helpers,
 * passing the arguments through unchanged.
 */
package unnamed;

import java.io.File;
import java.util.Set;

public final class DexInstallerCallback implements DexCallback {
    @Override
    public final void installSecondaryDexes(ClassLoader classLoader, Set<File> files) {
        // A new path-elements maker is created on every install call and passed along with the
        // loader and the file set.
        SplitClassLoaderInstaller.installNativeLibraryPath(
                classLoader,
                files,
                SplitClassLoaderInstaller.createPathElementsMaker()
        );
    }

    @Override
    public final boolean isDexCacheValid(ClassLoader targetClassLoader, File sourceFile, File optimizedDir, boolean verifyDex) {
        return SplitClassLoaderInstaller.isLoaderValid(
                targetClassLoader,
                sourceFile,
                optimizedDir,
                verifyDex
        );
    }
}
